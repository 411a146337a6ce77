/*
 * One-method interface: implementers answer canProceed with a boolean.
 */
package com.elterio.FileExplorer;

public abstract interface OperationCheck {
    public abstract boolean canProceed();
}
