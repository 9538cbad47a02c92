/*
 * Holds process-wide product settings as mutable static fields that start with built-in defaults
 * and can be overwritten from an asset named "product". loadProductConfig opens that asset as
 * UTF-8 text and passes each line to parseConfigLine. parseConfigLine splits the line at the first
 * '=' and stores the value in the field whose key matches, ignoring key case. Callers must run
 * loadProductConfig before reading the fields if the asset is to take effect. Lines are applied in
 * file order, so a repeated key ends with its last value.
 */
package com.pelsavio.mobileutilities.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppConfig
{
    public static String packageName        = "com.pelsavio.mobileutilities.optimizer";
    public static String buyServerAddress   = "https://reg.vendor.example/TERRA/AccBuy?";
    public static String akServerAddress    = "https://reg.vendor.example/TERRA/MOSA?";
    public static String uniServerAddress   = "https://uniservice.vendor.example";
    /**
     * The %1$s placeholder is filled by format substitution. Like caCode and productTypeCode, this
     * field has no key in parseConfigLine and keeps its default.
     */
    public static String forgotPasswordUrl  = "https://sso1.vendor.example/sso_utility/account/forgot_password?LANG=%1$s";
    public static String auAddress          = "http://Longevity-p.activeupdate.vendor.example/activeupdate";
    public static Integer productType       = 597;
    public static Integer auEnable          = 0;
    public static boolean needAgreeEulaAgain = false;
    public static boolean enableCertificateCheck = true;
    public static String snValue = "ZZMJ-0000-0000-0000-0000";
    public static String pidValue = "UT20";
    public static String vidValue = "";
    public static String caCode = "CA2";
    public static String cidValue = "INAPPGL";
    public static String productTypeCode = "H";
    public static String merchantValue = "";
    public static String tmpnAddress = "https://TMPN.vendor.example";
    public static String tmpnSenderId = "YOUR_SENDER_ID";
    public static String pmacAddress = "https://pmacservice.vendor.example";   
    public static String adReceiverAddress = "http://ads.mdotm.com/ads/receiver.php";
    public static String supportAddress = "http://support.example/";
    public static String crossSellAddress = "https://gr.vendor.example/GREntry/NonPayment";

    private static void parseConfigLine(String configLine) {
        String line = configLine.trim();
        // The line is trimmed, but the key is not trimmed again. So "PID_value = X" yields the key
        // "PID_value " and matches nothing. A line with no '=', a line starting with '=', and a
        // line with an unknown key are all skipped.
        if ((line != null) && (line.indexOf("=") > 0)) {
            String[] value = new String[2];

            value[0] = line.substring(0, line.indexOf("="));
            // Everything after the first '=' is the value, so any later '=' signs stay in it. For
            // "SN_value=a=b" the key is "SN_value" and the value is "a=b".
            value[1] = line.substring(line.indexOf("=") + 1);

            // PACKAGE_NAME, the buy, AK and UNI addresses, SN_value, PID_value and
            // CROSS_SELL_ADDRESS store their value untrimmed, so a space after '=' stays in it.
            // Most other keys trim their value.
            if (value[0].equalsIgnoreCase("PACKAGE_NAME")) {
                packageName = value[1];
            } else if (value[0].equalsIgnoreCase("Server_address_buy")) {
                buyServerAddress = value[1];
            } else if (value[0].equalsIgnoreCase("Server_address_AK")) {
                akServerAddress = value[1];
            } else if (value[0].equalsIgnoreCase("SERVER_ADDRESS_UNI")) {
                uniServerAddress = value[1];
            }  else if (value[0].equalsIgnoreCase("Need_agree_eula_again")) {
                // Only "true" in any letter case sets the flag. Any other text sets it to false,
                // including " true" with a leading space, since this value is not trimmed.
                needAgreeEulaAgain = value[1].equalsIgnoreCase("true") ? true: false;
            }  else if (value[0].equalsIgnoreCase("Enable_Certificate_Check")) {
                enableCertificateCheck = value[1].equalsIgnoreCase("true") ? true: false;
            } else if (value[0].equalsIgnoreCase("SN_value")) {
                snValue = value[1];
            } else if (value[0].equalsIgnoreCase("PID_value")) {
                pidValue = value[1];
            } else if (value[0].equalsIgnoreCase("VID_value")) {
                vidValue = value[1].trim();
            } else if (value[0].equalsIgnoreCase("CID_value")) {
                cidValue = value[1].trim();
            } else if (value[0].equalsIgnoreCase("Merchant_value")) {
                merchantValue = value[1].trim();
            } else if (value[0].equalsIgnoreCase("AU_ADDRESS")) {
                auAddress = value[1].trim();
            } else if (value[0].equalsIgnoreCase("PRODUCT_TYPE_AU")) {
                // Integer.valueOf throws NumberFormatException on a non-numeric value such as
                // "abc". That exception is unchecked, so it passes the IOException handler in
                // loadProductConfig and reaches its caller.
                productType = Integer.valueOf(value[1].trim());
            } else if (value[0].equalsIgnoreCase("AU_ENABLE")) {
                auEnable = Integer.valueOf(value[1].trim());
            } else if (value[0].equalsIgnoreCase("TMPN_ADDRESS")) {
                tmpnAddress = value[1].trim();
            } else if (value[0].equalsIgnoreCase("TMPN_SENDERID")) {
                tmpnSenderId = value[1].trim();
            } else if (value[0].equalsIgnoreCase("PMAC_ADDRESS")) {
                pmacAddress = value[1].trim();
            } else if (value[0].equalsIgnoreCase("TMMI_ADDRESS")) {
                // This value is not kept in a field here. The trimmed value goes straight to
                // TmmiClient.setServerAddress.
                com.pelsavio.tmmi.TmmiClient.setServerAddress(value[1].trim());
            } else if (value[0].equalsIgnoreCase("AD_RECEIVER_ADDRESS")) {
                adReceiverAddress = value[1].trim();
            } else if (value[0].equalsIgnoreCase("CROSS_SELL_ADDRESS")) {
                crossSellAddress = value[1];
            } else if (value[0].equalsIgnoreCase("SUPPORT_ADDRESS")) {
                supportAddress = value[1].trim();
            }
        }
    }

    /**
     * Returns true when the whole asset was read and false on an IOException. Fields set by lines
     * parsed before the failure keep their new values.
     */
    public static boolean loadProductConfig(Context context) {

        AssetManager am = context.getResources().getAssets();
        InputStream is = null;
        BufferedReader reader = null;

        try {
            is = am.open("product");
            reader = new BufferedReader(new InputStreamReader(is,"utf-8"));
            String line = null;

            while ((line = reader.readLine()) != null) {
                parseConfigLine(line);
            }
        }  catch (IOException e) {
            e.printStackTrace();
            return false;
        }  finally {
            if (is != null) {
                try {
                    is.close();
                }  catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }
}
