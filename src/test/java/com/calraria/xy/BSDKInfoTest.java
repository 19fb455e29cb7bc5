/*
 * Feeds role and order JSON to BSDKInfo.setInfo, where the flag selects role parsing (false) or
 * order parsing (true), and checks the public fields it fills. It also covers the static last uid
 * set by reset, which decides whether an update report counts as enter. Finally, it checks that a
 * missing required key or unparseable JSON is caught and leaves fields at their defaults.
 */
package com.calraria.xy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** How BSDKInfo.setInfo reads the game's role and order JSON. */
public class BSDKInfoTest {
    /**
     * The keys every role report carries; ORDER adds the keys that order parsing requires.
     */
    private static final String ROLE = "\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
            + "\"roleName\":\"Hero\",\"roleLevel\":\"10\"";
    private static final String ORDER = ROLE + ",\"orderId\":\"o1\",\"productId\":\"p1\","
            + "\"productName\":\"Gem\",\"price\":\"6\"";

    private static BSDKInfo parse(String json, boolean pay) {
        BSDKInfo info = new BSDKInfo();
        info.setInfo(json, pay);
        return info;
    }

    @Test
    public void roleFieldsAndGenderClamp() {
        String json = "{" + ROLE + ",\"vipLv\":\"3\",\"balance\":\"50\",\"userparty\":\"Guild\","
                + "\"gender\":\"5\",\"careerId\":\"2\",\"power\":\"900\",\"infoType\":\"create\"}";
        BSDKInfo info = parse(json, false);
        assertEquals("1", info.server_id);
        assertEquals("Hero", info.role_name);
        assertEquals(10, info.role_level);
        assertEquals(3, info.vip_level);
        assertEquals(50, info.currency);
        assertEquals("Guild", info.party_name);
        assertEquals("2", info.career_id);
        assertEquals(900, info.power);
        assertEquals("create", info.info_type);
        // info keeps the raw JSON only when parsing succeeds; the failing cases below leave it
        // empty.
        assertEquals(json, info.info);
        // Gender is clamped, 5 becoming 2 and -1 becoming 0. role_sex follows: 1 for gender 2, 0
        // for gender 0.
        assertEquals(2, info.role_gender);
        assertEquals(1, info.role_sex);

        info = parse("{" + ROLE + ",\"gender\":\"-1\"}", false);
        assertEquals(0, info.role_gender);
        assertEquals(0, info.role_sex);
    }

    @Test
    public void updateCountsAsEnterUntilTheLevelChanges() {
        // After reset, update reports at level 10 are sent as enter, and only a level change from
        // 10 to 11 keeps them as update. A reset to another uid makes the next update enter again,
        // even at 11.
        BSDKInfo.reset("u1");
        String update = "{" + ROLE + ",\"infoType\":\"update\"}";
        assertEquals("enter", parse(update, false).info_type);
        assertEquals("enter", parse(update, false).info_type);
        assertEquals("update", parse(update.replace("\"10\"", "\"11\""), false).info_type);
        BSDKInfo.reset("u2");
        assertEquals("u2", BSDKInfo.lastUid);
        assertEquals("enter", parse(update.replace("\"10\"", "\"11\""), false).info_type);
    }

    @Test
    public void orderAmountsDescriptionAndExtras() {
        BSDKInfo info = parse("{" + ORDER + ",\"productDesc\":\"DESC\",\"channel\":\"ch\","
                + "\"noticeUrl\":\"http://localhost/n\",\"count\":\"2\"}", true);
        assertEquals("o1", info.cp_order);
        assertEquals(6, info.pay_money);
        // Price 6 gives 600 cents and 600 currency without an exchangeRate. With exchangeRate 10,
        // the same price gives 60.
        assertEquals(600, info.pay_money_cent);
        assertEquals(600, info.get_currency);
        assertEquals(2, info.buy_count);
        assertEquals("Gem", info.product_desc);
        // Without extraInfo, notice_arg joins these fields with "|": order, 1, price, channel,
        // role, product and noticeUrl.
        assertEquals("o1|1|6|ch|r1|p1|http://localhost/n", info.notice_arg);

        info = parse("{" + ORDER + ",\"productDesc\":\"Shiny\",\"extraInfo\":\"x1\",\"exchangeRate\":\"10\"}", true);
        assertEquals("Shiny", info.product_desc);
        // extraInfo, when present, replaces the joined string entirely.
        assertEquals("x1", info.notice_arg);
        assertEquals(60, info.get_currency);

        // With no channel, noticeUrl or extraInfo, notice_arg is empty.
        assertEquals("", parse("{" + ORDER + "}", true).notice_arg);
    }

    @Test
    public void missingRequiredKeyOrBadJsonIsCaught() {
        // With roleLevel missing, role_id read earlier is kept. vip_level stays 0 even though
        // vipLv is present, and info stays empty.
        BSDKInfo info = parse("{" + ROLE.replace("\"roleLevel\":\"10\"", "\"vipLv\":\"3\"") + "}", false);
        assertEquals("r1", info.role_id);
        assertEquals(0, info.role_level);
        assertEquals(0, info.vip_level);
        assertEquals("", info.info);

        // Order parsing of role-only JSON fails on the missing order keys.
        info = parse("{" + ROLE + "}", true);
        assertEquals("", info.cp_order);
        assertEquals("", info.info);

        assertEquals("", parse("not json", false).server_id);
        // A decimal price such as "6.5" also fails the parse.
        assertEquals("", parse("{" + ORDER.replace("\"6\"", "\"6.5\"") + "}", true).info);
    }

    @Test
    public void getInfoFallsBackForEmptyValues() {
        // getInfo gives the fallback for null or empty input, and a fresh BSDKInfo's party_name
        // counts as empty.
        BSDKInfo info = new BSDKInfo();
        assertEquals("none", info.getInfo(null, "none"));
        assertEquals("none", info.getInfo("", "none"));
        assertEquals("none", info.getInfo(info.party_name, "none"));
        assertEquals("Guild", info.getInfo("Guild", "none"));
    }
}
