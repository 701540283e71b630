package iscon.dev.autocutpaste.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class CropActivity extends AppCompatActivity {
}
