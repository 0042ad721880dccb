/*
 * Boolean result callback with three modes. Modes 0 and 1 react to a billing setup result. On
 * success they ask the shared billing client for details of every SKU, as in-app products in mode
 * 0 or as subscriptions in mode 1, and pass the response to a SkuDetailsListener that wraps the
 * caller's listener. On failure the caller's listener gets false. Mode 2 ignores the flag and, for
 * an activity that is not finishing, shows ads unless the ads-removal item is enabled.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;

public final class PurchaseQueryCallback implements ResultCallback2 {
	
	public final int mode;
	
	/**
	 * In modes 0 and 1, data is the SKU array and callback is the listener; in mode 2 they are the
	 * activity and the context. onResult casts them according to mode.
	 */
	public final Object data;
	public final Object callback;

	@Override
	public final void onResult(boolean success) {
		switch (mode) {
			case 0:
				String[] skus = (String[])data;
				ResultCallback2 listener = (ResultCallback2)callback;
				
		        if (success) {
		            // The billing client is checked and used under PurchaseManager.lock. If it is
		            // null or not ready, no query is made and the listener gets no call from here.
		            synchronized (PurchaseManager.lock) {
		                if (PurchaseManager.billingClient != null && PurchaseManager.billingClient.isReady()) {
		                    ArrayList skuList = new ArrayList();

		                    for (String sku : skus) {
		                        ProductBuilder product = new ProductBuilder(6);
								product.productType = "inapp";
								product.productId = sku;
		                        skuList.add(product.build());
		                    }

		                    ProductQuery query = new ProductQuery();
		                    query.setProducts(skuList);
		                    ProductQuery params = new ProductQuery(query);

		                    PurchaseManager.billingClient.queryProductDetails(params, new SkuDetailsListener(skus, listener, 15));
		                }
		            }
		        } else {
		            listener.onResult(false);
		        }
				break;
			case 1:
		        if (success) {
		            synchronized (PurchaseManager.lock) {
		                if (PurchaseManager.billingClient != null && PurchaseManager.billingClient.isReady()) {
		                    ArrayList skuList = new ArrayList();

		                    for (String sku : (String[])data) {
		                        ProductBuilder product = new ProductBuilder(6);
								product.productType = "subs";
								product.productId = sku;
		                        skuList.add(product.build());
		                    }

		                    ProductQuery query = new ProductQuery();
		                    query.setProducts(skuList);
		                    ProductQuery params = new ProductQuery(query);
		                    PurchaseManager.billingClient.queryProductDetails(params, new SkuDetailsListener((String[])data, (ResultCallback2)callback, 14));
		                }
		            }
		        } else {
		            ((ResultCallback2)callback).onResult(false);
		        }
				break;
			default:
				ActivityHost activity = (ActivityHost) data;
				if (!activity.isFinishing()) {
					String adsRemovalID = ProLicense.createInAppsHandler().getAdsRemovalID();
					Context context = (Context)callback;
					if (!ProLicense.isFeatureEnabled(context, adsRemovalID, true))
						ThemeUtils.showAds(activity, context, false);
				}
				break;
		}
	}

	public PurchaseQueryCallback(String[] itemList, ResultCallback2 listener, int mode) {
		this.mode = mode;
		this.data = itemList;
		this.callback = listener;
	}

    public PurchaseQueryCallback(Context context, ActivityHost activity) {
		this.mode = 2;
		this.data = activity;
		this.callback = context;
	}    
}
