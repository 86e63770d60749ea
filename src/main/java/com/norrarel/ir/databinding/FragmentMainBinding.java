/*
 * Binds fragment_main without variables: the constructor looks up six views by id once and keeps
 * them in final fields, and each data binding hook does nothing or returns false, so nothing is
 * ever re-bound or observed. DataBinderMapperImpl creates it when asked for that layout id.
 */
package com.norrarel.ir.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norrarel.ir.R;

/**
 * The binding for fragment_main, as the data binding compiler would generate it: one field for
 * each view with an id, and no variables.
 */
public class FragmentMainBinding extends ViewDataBinding {
    public final TextView byteInTv;
    public final TextView byteOutTv;
    public final ImageView connectionStatusIndicator;
    public final TextView connectionStatusText;
    public final TextView durationTv;
    public final Button vpnBtn;

    public FragmentMainBinding(DataBindingComponent component, View root) {
        // The 0 is the number of observed local fields, which is why onFieldChange never has
        // anything to handle.
        super(component, root, 0);
        byteInTv = root.findViewById(R.id.byteInTv);
        byteOutTv = root.findViewById(R.id.byteOutTv);
        connectionStatusIndicator = root.findViewById(R.id.connectionStatusIndicator);
        connectionStatusText = root.findViewById(R.id.connectionStatusText);
        durationTv = root.findViewById(R.id.durationTv);
        vpnBtn = root.findViewById(R.id.vpnBtn);
        // Tagging the root lets data binding find this binding again from its view; any id missing
        // from the layout leaves its field null, since findViewById returns null.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /**
     * Empty because the layout has no expressions to evaluate.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
