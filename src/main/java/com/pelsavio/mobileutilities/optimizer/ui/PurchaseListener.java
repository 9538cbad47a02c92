/*
 * Fills ActivateActivity's product rows from the result of a billing inventory query. On failure
 * it reports the products unavailable and ends the query at once. Otherwise it matches
 * activity.productList items against the inventory by SKU, taking the title and price detail from
 * the list and the price from the store. Only one- and two-item lists are shown; any other size
 * fills nothing but still ends the query. onQueryFinished runs on every path, after any
 * onProductsUnavailable call.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.util.Log;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.billing.util.BillingListener;
import com.pelsavio.mobileutilities.optimizer.billing.util.BillingResult;
import com.pelsavio.mobileutilities.optimizer.billing.util.Inventory;
import com.pelsavio.mobileutilities.optimizer.billing.util.SkuDetails;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;

class PurchaseListener implements BillingListener {
	final ActivateActivity activity;
	

	PurchaseListener(ActivateActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
		Log.d("ActivateActivity", "Query inventory finished.");
				// The failure path calls onQueryFinished itself before returning, because the
				// return skips the call at the end of the method.
				if (result.isFailure()) {
					activity.onProductsUnavailable();
					activity.onQueryFinished();
					Log.d("ActivateActivity", "Failed to query inventory: " + result);
					return;
				}

				Log.d("ActivateActivity", "Query inventory was successful.");
				
				// A null inventory with a successful result goes to the final else, which reports
				// the products unavailable before the shared onQueryFinished.
				if(null!=inv){					

	                // With one product, the second row is hidden up front; if the first SKU then
	                // has no details, nothing is filled and onProductsUnavailable is not called.
	                if(activity.productList.items.size()==1){
	                	activity.itemTwoLayout.setVisibility(View.GONE);
	                	if (inv.hasDetails(activity.productList.items.get(0).sku)){
	                		SkuDetails details = inv.getSkuDetails(activity.productList.items.get(0).sku);
	                    	Log.d("ActivateActivity", "Description is "+details.getDescription());
	    					Log.d("ActivateActivity", "Price is "+details.getPrice());
	    					Log.d("ActivateActivity", "Title is "+details.getTitle());
	    					Log.d("ActivateActivity", "Type is "+details.getType());
	    					Log.d("ActivateActivity", "Sku is "+details.getSku());

	    					activity.itemOneIdText.setText(activity.productList.items.get(0).title);
	    					String price = details.getPrice();
	    					// The price detail is shown only in Masia mode and only when
	    					// priceDetail is neither null nor the text "null" in any letter case,
	    					// so "NULL" also hides the view.
	    					if(ModeChecker.isMasiaMode(activity.getApplicationContext()) && null!=(activity.productList.items.get(0).priceDetail)&& !"null".equalsIgnoreCase(activity.productList.items.get(0).priceDetail)){
	    						activity.itemOnePriceDetailText.setText(activity.productList.items.get(0).priceDetail);
	    					}else{
	    						activity.itemOnePriceDetailText.setVisibility(View.GONE);
	    					}
	                        activity.itemOnePriceText.setText(price);
		    					
	    					// The id is stored only when the store knows the SKU, so without
	    					// details itemOneId keeps its earlier value.
	    					activity.itemOneId=activity.productList.items.get(0).sku;
	    					
	    				
	                    }
	                }else if(activity.productList.items.size()==2){

                    		// The two items are filled independently, so one row can be filled
                    		// while the other is not.
                    		if (inv.hasDetails(activity.productList.items.get(0).sku)){
                    			SkuDetails details = inv.getSkuDetails(activity.productList.items.get(0).sku);
    	        				Log.d("ActivateActivity", "Description is "+details.getDescription());
    	        				Log.d("ActivateActivity", "Price is "+details.getPrice());
    	        				Log.d("ActivateActivity", "Title is "+details.getTitle());
    	        				Log.d("ActivateActivity", "Type is "+details.getType());
    	        				Log.d("ActivateActivity", "Sku is "+details.getSku());
    	        				activity.itemOneIdText.setText(activity.productList.items.get(0).title);
    	        				String price = details.getPrice();                        
    	        				if(ModeChecker.isMasiaMode(activity.getApplicationContext()) && null!=(activity.productList.items.get(0).priceDetail)&& !"null".equalsIgnoreCase(activity.productList.items.get(0).priceDetail)){
    	        					activity.itemOnePriceDetailText.setText(activity.productList.items.get(0).priceDetail);
    	        				}else{
    	        					activity.itemOnePriceDetailText.setVisibility(View.GONE);
    	        				}
    	        				activity.itemOnePriceText.setText(price);
    		    				activity.itemOneId=activity.productList.items.get(0).sku;
    	    				
    	                    }
	        
                    		if (inv.hasDetails(activity.productList.items.get(1).sku)){
                    			SkuDetails details = inv.getSkuDetails(activity.productList.items.get(1).sku);
    	        				Log.d("ActivateActivity", "Description is "+details.getDescription());
    	        				Log.d("ActivateActivity", "Price is "+details.getPrice());
    	        				Log.d("ActivateActivity", "Title is "+details.getTitle());
    	        				Log.d("ActivateActivity", "Type is "+details.getType());
    	        				Log.d("ActivateActivity", "Sku is "+details.getSku());

    	        				activity.itemTwoIdText.setText(activity.productList.items.get(1).title);
    	        				String price = details.getPrice();                        
    	        				if(ModeChecker.isMasiaMode(activity.getApplicationContext()) && null!=(activity.productList.items.get(1).priceDetail)&& !"null".equalsIgnoreCase(activity.productList.items.get(1).priceDetail)){
    	        					activity.itemTwoPriceDetailText.setText(activity.productList.items.get(1).priceDetail);
    	        				}else{
                                    activity.itemTwoPriceDetailText.setVisibility(View.GONE);
                                }
    	        				activity.itemTwoPriceText.setText(price);
    		    				activity.itemTwoId=activity.productList.items.get(1).sku;
    	    				
    	                    }else{
    	                    	// neither product is available
    	                    	if(!inv.hasDetails(activity.productList.items.get(0).sku) && (!inv.hasDetails(activity.productList.items.get(1).sku))){
    	                    		// Reached only when neither SKU has details; if only the first
    	                    		// is missing, its row stays unfilled and nothing is reported.
    	                    		activity.onProductsUnavailable();
    	                    		}
                        	}
	                }
						
				}else
					activity.onProductsUnavailable();
				// Runs on every non-failure path, including a null inventory and lists of any
				// size.
				activity.onQueryFinished();
		}
	
	
	
}
