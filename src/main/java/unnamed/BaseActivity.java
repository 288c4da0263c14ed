package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's own activities. */
public class BaseActivity extends AppCompatActivity {
}
