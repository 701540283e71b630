package effect;

import android.widget.ImageView;

public class EffectFilters {
    public static void original(ImageView view) {}
    public static void effect1(ImageView view) {}
    public static void effect2(ImageView view) {}
    public static void effect4(ImageView view) {}
    public static void effect5(ImageView view) {}
    public static void effect6(ImageView view) {}
    public static void effect7(ImageView view) {}
    public static void effect9(ImageView view) {}
    public static void effect12(ImageView view) {}
    public static void effect14(ImageView view) {}
    public static void effect15(ImageView view) {}
    public static void effect16(ImageView view) {}
    public static void effect17(ImageView view) {}
    public static void effect18(ImageView view) {}
    public static void effect19(ImageView view) {}
    public static void effect20(ImageView view) {}
    public static void effect21(ImageView view) {}
    public static void effect22(ImageView view) {}
}
