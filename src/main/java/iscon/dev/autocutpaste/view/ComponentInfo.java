package iscon.dev.autocutpaste.view;

public class ComponentInfo {
    public void setLeft(int left) {}
    public void setTop(int top) {}
    public void setWidth(int width) {}
    public void setHeight(int height) {}
    public void setRotation(float rotation) {}
    public void setDrawableId(int drawableId) {}
    public void setType(String type) {}
}
