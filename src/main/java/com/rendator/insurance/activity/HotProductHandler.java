/*
 * Applies results posted by the hot-product background tasks, on the handler's thread. Message 100
 * carries a free product to show in a dialog, and message 200 carries a Boolean for the product
 * refresh.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.model.FreeProduct;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

class HotProductHandler extends Handler {
    final HotProductActivity activity;

    HotProductHandler(HotProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                this.activity.dismissProgressDialog();
                FreeProduct freePro = (FreeProduct) message.obj;
                CommonUtil.logWarning("Insurance_HotProduct", "" + freePro);
                // A null product only closes the progress dialog; no dialog is shown.
                if (freePro != null){
                    new MoreActivity().showFreeProductDialog(this.activity,
                            freePro, true);
                }
                break;
            case 200:
                this.activity.dismissProgressDialog();
                boolean result = ((Boolean) message.obj).booleanValue();
                if (result) {
                    try {
                        // On a successful refresh the current time is saved under
                        // "UpdateProductSortSaleTime"; a failed refresh leaves the last saved time
                        // as it was.
                        PreferencesUtil.putLong(this.activity,
                                "UpdateProductSortSaleTime",
                                System.currentTimeMillis());
                        CommonUtil.logWarning("Insurance",
                                "UpdateProductSortSaleTime:"
                                        + System.currentTimeMillis());
                    } catch (Exception e) {

                    }
                }
                // Products are rebound whether or not the refresh succeeded, so the list is
                // redrawn after a failed refresh too.
                this.activity.bindProducts();
                break;
            default:
                break;
        }
    }
}
