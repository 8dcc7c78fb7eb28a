package app.scale;

import callback.IDataReadWriteCallback;

/**
 * Lets the GATT session parse frames for a product and report them through its response handler.
 */
public final class ScaleDataListener implements IDataReadWriteCallback {
    public final ScaleCommandSender product;

    public ScaleDataListener(ScaleCommandSender product) {
        this.product = product;
    }
}
