package ca;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.weldano.minit.R;
import com.weldano.minit.databinding.NoVariablesBinding;
import com.weldano.minit.scene.common.view.LockableScrollView;
import com.weldano.minit.scene.common.view.TitleBarView;

/**
 * Binding of layout activity_free_sms (FreeSMSActivity): one field for each view with an id that the screen uses.
 * The layout has no variables, so there is nothing to bind.
 */
public class FreeSmsBinding extends NoVariablesBinding {
    @NonNull public final TitleBarView titleBar;
    @NonNull public final LockableScrollView scrollView;
    @NonNull public final TextView senderNumber;
    @NonNull public final Button addContactButton;
    @NonNull public final LinearLayout numberContainer;
    @NonNull public final EditText messageInput;
    @NonNull public final TextView textCount;
    @NonNull public final Button attachImageButton;
    @NonNull public final Button clearButton;
    @NonNull public final LinearLayout imageContainer;
    @NonNull public final LinearLayout freeCountContainer;
    @NonNull public final Button sendButton;

    public FreeSmsBinding(DataBindingComponent component, @NonNull View root) {
        super(component, root);
        titleBar = root.findViewById(R.id.titleBar);
        scrollView = root.findViewById(R.id.scrollView);
        senderNumber = root.findViewById(R.id.senderNumber);
        addContactButton = root.findViewById(R.id.addContactButton);
        numberContainer = root.findViewById(R.id.numberContainer);
        messageInput = root.findViewById(R.id.messageInput);
        textCount = root.findViewById(R.id.textCount);
        attachImageButton = root.findViewById(R.id.attachImageButton);
        clearButton = root.findViewById(R.id.clearButton);
        imageContainer = root.findViewById(R.id.imageContainer);
        freeCountContainer = root.findViewById(R.id.freeCountContainer);
        sendButton = root.findViewById(R.id.sendButton);
    }
}
