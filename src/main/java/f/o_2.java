package f;

import androidx.appcompat.app.AppCompatActivity;

/** An activity the holder keeps. */
public class o_2 extends AppCompatActivity {
}
