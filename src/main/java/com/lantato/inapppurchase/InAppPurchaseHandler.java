package com.lantato.inapppurchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.lantato.commonmodule.ModuleCommon;
import com.lantato.inapppurchase.util.IabHelper;
import com.lantato.inapppurchase.util.IabResult;
import com.lantato.inapppurchase.util.Inventory;
import com.lantato.inapppurchase.util.Purchase;
import com.lantato.inapppurchase.util.SkuDetails;
import com.lantato.moduleconfigurationstorage.ModuleConfigurationStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges Google Play billing through IabHelper to native code; every result goes back as a named
 * message on the GL thread.
 */
public class InAppPurchaseHandler {
    // Global variables
    public Handler mHandler;
    Activity activity = null;
    /**
     * Single shared instance; listeners and NDK callbacks reach state through it, so initialize()
     * must run before any other call.
     */
    static InAppPurchaseHandler handler = null;
    /**
     * This constant is the configuration key under which the public key is stored, not the key
     * itself.
     */
    public static final String Base64EncodedPublicKey = "Base64EncodedPublicKey";
    boolean isInappPurchaseReady = false;
    boolean isInventoryQueryInProgress = false;
    /**
     * Receipt and signature are kept statically between onActivityResult and the consume callback
     * that reports them.
     */
    private static String dataReceipt;
    private static String dataSignature;
    private static final String TAG = "IAP";

    IabHelper mHelper;
    List<String> skuList;
    static final int RC_REQUEST = 10009;      // requestCode returned in onActivityResult for purchases
    /**
     * Product of the purchase in flight; failure callbacks report this, not the sku of the
     * purchase that failed.
     */
    private String activeSku = "";

    // Method to initialize in-App Purchase Object
    public static void initialize()
    {

        // Repeated calls keep the first instance and its accumulated sku list.
        if(handler == null)
        {
            handler = new InAppPurchaseHandler();
            handler.init();
        }
    }
    // Method to initialize in-App Purchase Object
    public void init()
    {
        // get Activity from Module Common
        activity = ModuleCommon._context;
        // Add NDK Receiver for InAppPurchase
        AndroidNDKHelper.AddNDKReceiver(InAppPurchaseHandler.this, "ndk-receiver-iap-module");

        // Must exist before initIAP appends to it; it is never cleared, so repeated initIAP calls
        // add duplicate skus.
        skuList = new ArrayList<String>();
        // Get Base 64 Encoded Public Key from Module ConfigurationStorage
        String base64EncodedPublicKey = ModuleConfigurationStorage.getValueForKey(Base64EncodedPublicKey);
        // Create a new Instance of IabHelper and pass context and public key
        mHelper = new IabHelper(activity, base64EncodedPublicKey);
        // Enabled Debugging logging for IabHelper
        mHelper.enableDebugLogging(true);
    }
    // Method called in case of Product request failure
    public void productRequestResponseFailed(String msg)
    {
        HashMap<String,String> productData= new HashMap<String, String>();
        productData.put("message",msg);
        JSONObject jsonObject = new JSONObject(productData);
        SendMessageWithParametersInGLThread("onProductRequestFailure",jsonObject);
    }

    // Method used to get inventory of purchased items or items to be purchased
    public void queryIapInventory()
    {
        // An empty sku list reports failure instead of querying.
        if(skuList.size()>0)
        {
            // Cleared only in the inventory listener, which blocks re-entry from initIAP until the
            // query returns.
            isInventoryQueryInProgress = true;
            // callback (IabHelper.QueryInventoryFinishedListener)
            handler.mHelper.queryInventoryAsync(true, skuList,
                    handler.mGotInventoryListener);

        }else
        {
            productRequestResponseFailed("Inapp Not Ready");
        }
    }

    // Called through the NDK receiver to initialize In-App Purchasing
    public void initIAP(JSONObject params) throws JSONException
    {
        // Retrieving product identifier array from the parameters
        JSONArray products = params.getJSONArray("products");
        // Iterate over all the product identifiers and add to local skuList arraylist
        for (int i=0;i<products.length();i++)
        {
            // Throws JSONException if an entry is not a string, leaving earlier skus already
            // added.
            String productID = products.getString(i);
            skuList.add(productID);
        }
        // Check if In-App Purchase is Ready, else call setup
        if(isInappPurchaseReady)
        {
            // Check if inventory Query is in Progress
            if (!isInventoryQueryInProgress)
            {
                // Run Query on UiThread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.queryIapInventory();

                    }
                });
            }
        }else
        {
            // setup in-App Purchasing i.e. connect to in-apppurchase
            // callback (IabHelper.OnIabSetupFinishedListener)
            handler.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        // Setup failed
                        isInappPurchaseReady = false;
                        productRequestResponseFailed("Inapp Not Ready");

                    }
                    // Setup succeeded, query the inventory
                    else
                    {
                        isInappPurchaseReady = true;
                        handler.queryIapInventory();                // get Inventory
                    }

                }
            });
        }


    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Cleared before the result check so a failed query does not block later ones.
            isInventoryQueryInProgress = false;
            if (result.isFailure())
            {

                productRequestResponseFailed("No Products Found");
                return;
            }

            // Iterate all the skus we have in local array list and get their product details
            JSONArray productsDict = new JSONArray();
            for(int i = 0; i<skuList.size();i++)
            {
                String opSKU = skuList.get(i);
                // Skus the store does not know return null and are left out of the reply.
                SkuDetails opDetails = inventory.getSkuDetails(opSKU);
                // if product details are not null, collect the data
                if(opDetails != null)
                {
                    String title = opDetails.getTitle();
                    String description = opDetails.getDescription();
                    String productIdentifier = opDetails.getSku();
                    String priceStr = opDetails.getPrice();
                    String currencyCode = opDetails.getPriceCurrencyCode();
                    long microUnits = opDetails.getPriceAmountMicros();
                    // Integer division truncates to whole units: 1990000 micros gives a price of
                    // 1, so "priceStr" carries the exact price.
                    long price = microUnits / 1000000;
                    // Product data in a dictionary
                    HashMap<String,String> productData= new HashMap<String, String>();
                    productData.put("title",title);
                    productData.put("description",description);
                    productData.put("productIdentifier",productIdentifier);
                    productData.put("price",""+price);
                    productData.put("currencyCode",currencyCode);
                    // Always sent empty; the symbol appears only within "priceStr".
                    productData.put("currencySymbol","");
                    productData.put("priceStr",priceStr);
                    JSONObject productjsonObject = new JSONObject(productData);

                    // Adding product dict to array
                    productsDict.put(productjsonObject);

                    // Consume an already owned purchase of this sku
                    Purchase purchase = inventory.getPurchase(opSKU);
                    // Owned items are consumed on every inventory query, so each consume also
                    // sends onUpdateProduct and onSuccess with the stored receipt.
                    if (purchase != null)
                    {
                        handler.mHelper.consumeAsync(inventory.getPurchase(opSKU), handler.mConsumeFinishedListener);
                    }
                }
            }
            // if dict has at least 1 item, send data
            if(productsDict.length()>0)
            {
                // Sending products array in a dictionary

                HashMap<String,JSONArray> productData= new HashMap<String, JSONArray>();
                productData.put("products",productsDict);
                JSONObject jsonObject = new JSONObject(productData);
                // One message holds all found products; an empty result instead sends
                // onProductRequestFailure.
                SendMessageWithParametersInGLThread("onProductRequestSuccess",jsonObject);
            }else
                productRequestResponseFailed("No Products Found");
        }
    };

    // Callback for consumed products, from GotInventoryListener and when a purchase finished
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            String purchasedId = purchase.getSku();
            if (result.isSuccess()) {
                try
                {
                    // sending receipt info
                    HashMap<String,JSONObject> params = new HashMap<String, JSONObject>();
                    HashMap<String,String> receiptInfo = new HashMap<String, String>();
                    receiptInfo.put("store", "google_play");
                    // These come from the most recent onActivityResult; for a consume started by
                    // the inventory query they may be null or from an earlier purchase.
                    receiptInfo.put("receipt",dataReceipt);
                    receiptInfo.put("signature",dataSignature);
                    JSONObject receiptInfoJson = new JSONObject(receiptInfo);
                    params.put("receiptInfo",receiptInfoJson);

                    // A null receipt or signature drops that key from receiptInfo.
                    JSONObject jsonParams = new JSONObject(params);
                    jsonParams.put("purchasedId",purchasedId);
                    // onUpdateProduct is sent before onSuccess for the same sku.
                    SendMessageWithParametersInGLThread("onUpdateProduct",jsonParams);
                } catch (JSONException e) {}

                HashMap<String,String> productData= new HashMap<String, String>();
                productData.put("purchasedID",purchasedId);
                JSONObject jsonObject = new JSONObject(productData);
                SendMessageWithParametersInGLThread("onSuccess",jsonObject);
            }else{
                // A failed consume reports activeSku, which may differ from the purchase just
                // consumed.
                sendFailCallback(activeSku);
            }
        }
    };

    // Purchase callback: consumes the purchase on success
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, final Purchase purchase)
        {

            if (result.isFailure()) {
                sendFailCallback(activeSku);
                return;
            }
            else
            {

                // All purchases are consumed, so each product can be bought again.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.mHelper.consumeAsync(purchase, handler.mConsumeFinishedListener);
                    }
                });
                return;
            }

        }
    };

    // call this when a purchase has been made by user
    public void purchaseProduct(JSONObject params) throws JSONException
    {
        // get product ID from JSON object
        final String parameters = params.getString("productID");
        // Set before the flow starts so failure callbacks can name the product.
        handler.activeSku = parameters;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // call mHelper to launch purchaseflow
                handler.mHelper.launchPurchaseFlow(activity, parameters, RC_REQUEST,
                        handler.mPurchaseFinishedListener,"");
            }
        });
    }
    // Send Parameters to any function through the NDK helper on the GL thread
    public void SendMessageWithParametersInGLThread(final String functionName, final JSONObject parameters )
    {
        ((ModuleCommon)ModuleCommon._context).runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                AndroidNDKHelper.SendMessageWithParameters( functionName, parameters);
            }
        });
    }

    // Activity lifecycle hooks
    public static void start()
    {

    }

    public static void pause()
    {

    }

    public static void resume()
    {

    }

    /**
     * Throws NullPointerException if initialize() never ran.
     */
    public static void destroy()
    {
        if (handler.mHelper!= null) handler.mHelper.dispose();
        handler.mHelper = null;
    }
    /*
       Implementation of onActivityResult, used by inAppPurchase
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Throws when data is null, as on some cancelled flows.
        String data2 = data.getStringExtra("INAPP_PURCHASE_DATA");
        if (data2 != null && !data2.equals(""))
        {
            byte[] dataBytes = data2.getBytes();
            // Flag 0 is Base64.DEFAULT, which adds line breaks to long output.
            byte[] encodedData = Base64.encode(dataBytes, 0);
            // When the purchase data is missing, the receipt from the previous purchase is kept.
            dataReceipt = new String(encodedData);
        }
        dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        Log.e("InAppPurchaseHandler","Dev::InAppPurchaseHandler::onActivityResult::dataSignature ="+dataSignature+"Datareceipt"+dataReceipt);
        // Returns whether IabHelper handled this request code; other codes go to other handlers.
        return handler.mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void sendFailCallback(String productId){

       HashMap<String,String> productData= new HashMap<String, String>();
       // The same message is sent for every purchase or consume failure, whatever the cause.
       productData.put("message","No Products Found");
       productData.put("purchasedID",productId);
       JSONObject jsonObject = new JSONObject(productData);
       SendMessageWithParametersInGLThread("onFailure",jsonObject);
       return;
  }
}
