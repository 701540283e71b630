package iscon.dev.autocutpaste.aaaaaaaaaa.activity;

import androidx.appcompat.app.AppCompatActivity;

public class S_ShareActivity extends AppCompatActivity {
}
