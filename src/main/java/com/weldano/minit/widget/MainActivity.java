/*
 * Activity that only runs the default creation step and sets no content view.
 */
package Com.weldano.minit.widget;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);      
   }
}
