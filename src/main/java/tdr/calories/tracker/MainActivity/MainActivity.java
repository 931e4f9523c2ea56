/*
 * A single activity that hosts every screen as a fragment in R.id.main_content. On first creation
 * it adds Frag_Main with the tag SplashActivity.TAG_MAIN; every later screen replaces it and is
 * added to the back stack. The options menu comes from R.menu.menu_main. Its action_bmi item
 * slides in Fragment_weight using the same four animations the adapters use, and any other item
 * falls through to the base class.
 */
package tdr.calories.tracker.MainActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import tdr.calories.tracker.R;
import tdr.calories.tracker.Weight.Fragment_weight;

/**
 * Holds every screen in R.id.main_content, starting with Frag_Main; its menu opens the weight
 * and BMI screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On re-creation the fragment manager restores Frag_Main itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, new Frag_Main(), SplashActivity.TAG_MAIN).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_bmi) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.main_content, new Fragment_weight()).addToBackStack(null).commit();
            // Returning true marks the item as handled, so the base class does not process it
            // again.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
