package iscon.dev.autocutpaste.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class EraseActivity extends AppCompatActivity {
}
