package ca;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.weldano.minit.R;
import com.weldano.minit.databinding.NoVariablesBinding;

/**
 * Binding of layout activity_contract (ContractActivity): one field for each view with an id that the screen uses.
 * The layout has no variables, so there is nothing to bind.
 */
public class ActivityContractBinding extends NoVariablesBinding {
    @NonNull public final ImageButton back;
    @NonNull public final Button done;
    @NonNull public final TextView filterToggle;
    @NonNull public final EditText inputSearchKeyword;
    @NonNull public final ImageButton clearKeyword;
    @NonNull public final ImageButton search;
    @NonNull public final ListView contactList;
    @NonNull public final LinearLayout progressLayout;
    @NonNull public final TextView progressText;
    @NonNull public final ProgressBar loadingView;

    public ActivityContractBinding(DataBindingComponent component, @NonNull View root) {
        super(component, root);
        back = root.findViewById(R.id.back);
        done = root.findViewById(R.id.done);
        filterToggle = root.findViewById(R.id.filterToggle);
        inputSearchKeyword = root.findViewById(R.id.inputSearchKeyword);
        clearKeyword = root.findViewById(R.id.clearKeyword);
        search = root.findViewById(R.id.search);
        contactList = root.findViewById(R.id.contactList);
        progressLayout = root.findViewById(R.id.progressLayout);
        progressText = root.findViewById(R.id.progressText);
        loadingView = root.findViewById(R.id.loadingView);
    }
}
