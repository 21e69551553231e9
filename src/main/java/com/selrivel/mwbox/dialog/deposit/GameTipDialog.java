/*
 * A MachineDialog built with a null machine code, so only the label reaches the deposit screen.
 */
package com.selrivel.mwbox.dialog.deposit;

import com.selrivel.mwbox.base.BaseActivity;

/**
 * The recharge of a single-seat game screen: MachineDialog's coin deposit, for no one machine.
 */
public class GameTipDialog extends MachineDialog {

    public GameTipDialog(BaseActivity<?> activity, boolean cancelable, String label) {
        super(activity, cancelable, label, null);
    }
}
