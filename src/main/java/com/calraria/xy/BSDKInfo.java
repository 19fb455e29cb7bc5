/*
 * Carries one game report, either a role report or a payment request, parsed from JSON by setInfo
 * into public fields that AppActivity copies into SDK objects. Every field starts at a default, so
 * a key absent from the JSON leaves either that default or the value from an earlier parse of the
 * same object. The static lastUid and lastLevel are shared by all instances. setInfo uses
 * lastLevel to turn a role "update" into "enter" when the level has not changed since the last
 * update, and reset clears lastLevel for a new user.
 */
package com.calraria.xy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结构数据
 */
public class BSDKInfo {
    /**
     * Only reset writes it; being static, it is shared by every instance.
     */
    public static String lastUid = "";
    /**
     * Level from the last role "update"; 0 means none since reset. E.g. from 0, an update at 12
     * becomes "enter" and stores 12; one at 13 stays "update"; another at 13 becomes "enter".
     */
    public static int    lastLevel = 0;
    
    /**
     * Call when the user changes, so that user's first "update" is sent as "enter" rather than
     * compared with the old level.
     */
    public static void reset(String uid) {
        lastUid = uid;
        lastLevel = 0;
    }

    public BSDKInfo() {
    }

    /**
     * Raw JSON of the last parse that got through every step; stays "" while none has.
     */
    public String      info = "";//原始的数据

    public String  info_type  = "";
    public String  sdk_uid    = ""; 
    public String  server_id  = "";
    public String  server_name  = "";
    public String  role_id  = "";
    public String  role_name  = ""; 
    public int     role_gender = 0;
    /**
     * 1 when role_gender is 2, else 0; AppActivity maps 1 to "女".
     */
    public int     role_sex = 0;
    public int     role_reborn = 0;
    public int     role_level = 0;
    public int     create_ts = 0;
    public int     update_ts = 0;
    public int     power = 0;
    public int     vip_level = 0;
    public int     currency = 0;
    public String  career_id = "1";
    public String  career_name = "战士";
    /**
     * setInfo never reads a party id, so party_id stays "0" unless set directly.
     */
    public String  party_id = "0";
    public String  party_name = "无";
    public String  leader_id = "0";
    public String  leader_name = "0";
        
    public String  channel_id = "dev";//渠道id
    public String  currency_name = "元宝";//货币名称
    public String  quantifier = "个";//支付单位
    public String  pay_min = "0.01";
    public int     buy_count = 1;
    /**
     * Currency credited per whole unit of price. setInfo computes get_currency = pay_money * rate,
     * e.g. 6 * 100 = 600.
     */
    public int     rate = 100;
    public String  cp_order = "";//订单号
    public String  product_id = "";//商品id
    public String  product_name = "";//商品名称
    public String  product_desc = "";//商品描述
    public int     pay_money = 0;//支付元
    /**
     * Set to pay_money * 100 by a pay parse that reaches that step, e.g. 6 gives 600.
     */
    public int     pay_money_cent = 0;//支付分
    public int     get_currency = 0;//到账元宝
    public String  notice_url = "";//支付回调地址
    public String  notice_arg = "";//支付回调预留字段
    public String  extras = "{}";//拓展信息
    public String  pay_sign = "";//支付签名
    public String  rsa_key = "";//rsa公钥
    
    /**
     * Parses a JSON string into the fields. serverId, serverName, roleId and roleLevel are
     * required, and with pay also orderId, productId and price. A missing required key, bad JSON
     * or a number that is not a whole number is caught. Fields set before it keep their new
     * values, the rest keep their old ones, and info is not updated.
     */
    public void setInfo(final String info, boolean pay) {
            try {
                JSONObject data = new JSONObject(info);
                // Current time in whole seconds, kept as text and reused below as the default
                // create_ts for role reports.
                String tsSec = "" + (System.currentTimeMillis()/1000);
                update_ts = Integer.parseInt(tsSec);
                // These five keys, roleName included, must be present in every call. A missing one
                // throws JSONException and stops the parse here.
                server_id = data.getString("serverId");
                server_name = data.getString("serverName");
                role_id = data.getString("roleId");
                role_name = data.getString("roleName");
                // Numeric keys are read as strings and parsed as int. A value such as "12.5" or ""
                // throws NumberFormatException and ends the parse.
                role_level = Integer.parseInt(data.getString("roleLevel"));
                if (data.has("openId")) {
                    sdk_uid = data.getString("openId");
                }
                if (data.has("vipLv")) {
                    vip_level = Integer.parseInt(data.getString("vipLv"));
                }
                if (data.has("balance")) {
                    currency = Integer.parseInt(data.getString("balance"));
                }
                if (data.has("userparty")) {
                    party_name = data.getString("userparty");
                }
                if (data.has("gender")) {
                    role_gender = Integer.parseInt(data.getString("gender"));
                }
                // Clamps gender to 0..2, e.g. 5 becomes 2 and -1 becomes 0. A gender kept from an
                // earlier parse is clamped again.
                if(role_gender < 0) {
                	role_gender = 0;
                }
                else if(role_gender > 2) {
         		   role_gender = 2;
                }
                if (role_gender == 2) {
 				   	role_sex = 1;
 			    } else {
 			        role_sex = 0;
 			    }
                // productName is required here as well. Optional keys that are absent keep
                // whatever this object held before, not the defaults.
                if (pay) {
                    cp_order = data.getString("orderId");
                    product_id = data.getString("productId");
                    product_name = data.getString("productName");
                    pay_money = Integer.parseInt(data.getString("price"));
                    if(data.has("productDesc")){
                    	product_desc = data.getString("productDesc");//商品描述
                    }
                    if(data.has("count")){
                    	buy_count = Integer.parseInt(data.getString("count"));
                    }
                    if(data.has("exchangeRate")) {
                        rate = Integer.parseInt(data.getString("exchangeRate"));                    
                    }
			        if (data.has("currencyName")) {
				        currency_name = data.getString("currencyName");//货币名称
			        }
			        if (data.has("channel")) {
				        channel_id = data.getString("channel");
			        }
			        if (data.has("quantifier")) {
				        quantifier = data.getString("quantifier");//支付单位
			        }
			        if (data.has("noticeUrl")) {
				        notice_url = data.getString("noticeUrl");//支付回调地址
			        }
			        if (data.has("extraInfo")) {
				        notice_arg = data.getString("extraInfo");//支付预留字段
			        }
			        if (data.has("paySign")) {
				        pay_sign = data.getString("paySign");//支付签名
			        }
                    if (data.has("rsaKey")) {
                        rsa_key = data.getString("rsaKey");//rsa密钥
                    }

                    // Both values use this parse's pay_money and the current rate, e.g. price "6"
                    // with exchangeRate "10" gives 600 cents and 60 currency.
                    pay_money_cent = pay_money * 100;
                    get_currency = pay_money * rate;//到账元宝

                    // A description of "desc" in any letter case, or an empty one, falls back to
                    // the product name.
                    if(product_desc.equalsIgnoreCase("desc") || product_desc.length() == 0) {
            	        product_desc = product_name;
                    }

                    // Built only when notice_arg is still empty after this parse and any earlier
                    // one on this object. The result is "" if any of its seven keys is missing.
                    if(notice_arg.length() == 0) {
                        notice_arg = getOrderExtraParams(data);
                    }
                }
                else {
                    // create_ts is the createTime value, or the parse time in seconds without it.
                    create_ts = Integer.parseInt(tsSec);
                    if(data.has("createTime"))
                        create_ts = Integer.parseInt(data.getString("createTime"));
                    if(data.has("careerId")) 
                        career_id = data.getString("careerId");
                    if(data.has("careerName")) 
                        career_name = data.getString("careerName");
                    if(data.has("power")) 
                        power = Integer.parseInt(data.getString("power"));
                    if(data.has("infoType")) 
                    	info_type = data.getString("infoType");
                    if(data.has("reborn")) 
                    	role_reborn = Integer.parseInt(data.getString("reborn"));
                    if (data.has("leaderId")) 
                        leader_id = data.getString("leaderId");
                    if (data.has("leaderName")) 
                        leader_name = data.getString("leaderName");          
                    // Only "update" is compared with lastLevel; every other type passes through
                    // and leaves lastLevel unchanged.
                    if(info_type.equals("update")) {
                    	if(lastLevel == 0 || lastLevel == role_level) {
                    		info_type = "enter";
                    	}
                    	lastLevel = role_level;
                    }
                }
                this.info = info;
            } catch (JSONException | NumberFormatException e) {
                // The caller is not told of the failure; only a stack trace is printed.
                e.printStackTrace();
            }
    }
    
    /**
     * Returns def for null, empty or "无", which is party_name's default. Otherwise returns value
     * itself.
     */
    public String getInfo(String value, String def) {
        // E.g. on a new object getInfo(party_name, "none") returns "none", because party_name
        // defaults to "无".
        if (value == null || value.equalsIgnoreCase("") || value.equalsIgnoreCase("无")) {
            return def;
        }
        return value;
    }

    /**
     * Joins orderId|serverId|price|channel|roleId|productId|noticeUrl. If any key, such as
     * noticeUrl, is missing, the whole result is empty.
     */
    private static String getOrderExtraParams(JSONObject dataJO) {
        // 格式为：orderID|serverID|price|channel|roleID|productID|url
        String result = "";
        // A missing key is caught here, so setInfo continues and stores whatever this returns in
        // notice_arg.
        try {
            result=dataJO.getString("orderId") + "|" + dataJO.getString("serverId") + "|" + dataJO.getString("price") + "|"
                    + dataJO.getString("channel") + "|" + dataJO.getString("roleId")
                    + "|" + dataJO.getString("productId") + "|" + dataJO.getString("noticeUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
