// Stand-in for the app's backend: the actions behind POST /passenger/api (field "method"), the
// token service, the drivers' side and the IM push queue, all on in-memory state.
package com.zalvivio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Api {

    /** An answer with a non-success status. */
    static class Fail extends RuntimeException {
        final String status;
        final int success; // result.success of the refusal: 0, or the older call screen's 3 (an unfinished order) or 400 (the message)

        Fail(String status, String msg, int success) {
            super(msg);
            this.status = status;
            this.success = success;
        }

        Fail(String status, String msg) {
            this(status, msg, 0);
        }

        Fail(String msg) {
            this("10001", msg);
        }
    }

    interface Action {
        JsonElement run();
    }

    static class Account {
        final JsonObject info = new JsonObject();
        final List<JsonObject> addresses = new ArrayList<>(), contacts = new ArrayList<>(), coupons = new ArrayList<>(),
                invoices = new ArrayList<>(), titles = new ArrayList<>(), messages = new ArrayList<>(),
                points = new ArrayList<>(), feedback = new ArrayList<>(), complaints = new ArrayList<>(),
                invited = new ArrayList<>();
        final Map<String, String> relations = new LinkedHashMap<>(); // driver id -> "1" follow / "2" block
        final List<String> hiddenAds = new ArrayList<>();

        String id() {
            return info.get("passenger_id").getAsString();
        }
    }

    String baseUrl = "http://localhost:8700/";
    final JsonObject data = loadData();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<>();           // access -> secret
    private final Map<String, String> smsCodes = new HashMap<>();         // phone -> code
    private final Map<String, Account> byPhone = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byId = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>(); // order number -> order
    private final Map<String, List<JsonObject>> pushes = new HashMap<>(); // IM account -> queued
    private final List<String> acked = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int seq = 1000;

    // ---------------------------------------------------------------- envelope

    JsonObject envelope(JsonElement result, Action action) {
        JsonObject out = new JsonObject();
        int success = 0;
        try {
            if (action != null) result = action.run();
            out.addProperty("status", "10000");
            out.addProperty("errmsg", "");
        } catch (Fail f) {
            out.addProperty("status", f.status);
            out.addProperty("errmsg", f.getMessage());
            success = f.success;
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.addProperty("status", "10001");
            out.addProperty("errmsg", "请求参数错误: " + e);
        }
        if (!"10000".equals(str(out, "status"))) result = obj("success", success, "status", 0, "message", str(out, "errmsg")); // the older screens read result.message
        if (success == 400) ((JsonObject) result).addProperty("result", str(out, "errmsg"));
        out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        out.addProperty("attach", "");
        out.addProperty("sign", "");
        out.add("result", result == null ? JsonNull.INSTANCE : result);
        return out;
    }

    JsonObject issueToken() {
        String access = hex(16), secret = hex(16);
        tokens.put(access, secret);
        return obj("access_token", access, "secret_token", secret, "expires_in", "7200");
    }

    /** Methods whose success answer is a JSON array: their refusals carry no result, which the list models could not read. */
    private static final java.util.Set<String> LISTS = new java.util.HashSet<>(java.util.Arrays.asList("user.common.law", "user.common.guide",
            "user.base.addressList", "user.order.getorder", "user.appointment.orderlist", "user.order.orderList",
            "user.order.getAppointmentOrdersList", "user.user.YWTAgreementState", "user.order.invoiceList", "user.user.presetAddressList"));

    JsonObject call(final String method, final Map<String, String> form, final JsonObject p) {
        JsonObject out = envelope(null, new Action() {
            public JsonElement run() {
                String access = form.get("access_token");
                if (access == null || !tokens.containsKey(access) || !tokens.get(access).equals(form.get("secret_token"))) {
                    throw new Fail("102", "token失效");
                }
                Account a = byToken.get(form.get("user_token"));
                if (a == null) a = byToken.get(s(p, "user_token"));
                return dispatch(method == null ? "" : method, p, a);
            }
        });
        if (LISTS.contains(method) && !"10000".equals(str(out, "status"))) out.add("result", JsonNull.INSTANCE);
        return out;
    }

    private static Account need(Account a) {
        if (a == null) throw new Fail("105", "请先登录");
        return a;
    }

    // ---------------------------------------------------------------- actions

    private JsonElement dispatch(String m, JsonObject p, Account a) {
        switch (m) {
            // account
            case "user.common.smssend": return sendCode(s(p, "phone"));
            case "user.base.login": return login(p);
            case "user.base.setlastlogintime": {
                need(a).info.addProperty("last_login_time", now());
                return done(a.info.get("last_login_time").getAsString());
            }
            case "user.base.getinfo": return need(a).info;
            case "user.base.setinfo": return setInfo(need(a), s(p, "field"), s(p, "value"));
            case "user.common.uploadpic": {
                need(a);
                String url = s(p, "@file:file");
                if (url.isEmpty()) throw new Fail("没有收到图片");
                JsonObject r = done(url);
                r.add("result", arr(url));
                return r;
            }
            case "user.user.updatePhone": {
                String phone = s(p, "phone");
                checkCode(phone, s(p, "code"));
                if (byPhone.containsKey(phone)) throw new Fail("该手机号已注册");
                byPhone.remove(need(a).info.get("passenger_phone").getAsString());
                a.info.addProperty("passenger_phone", phone);
                byPhone.put(phone, a);
                return done(phone);
            }
            case "user.base.recommend": return recommend(need(a), s(p, "recommend_code"));
            case "user.user.newRecommend": {
                JsonObject info = data.getAsJsonObject("recommend").deepCopy();
                String code = a == null ? "" : a.info.get("recommend_code").getAsString();
                info.addProperty("shareUrl", baseUrl + "passenger/page?id=invite&code=" + code);
                info.addProperty("codeUrl", code);
                return obj("info", info);
            }
            case "user.user.newRecommendList": {
                need(a);
                String type = s(p, "type");
                JsonArray list = new JsonArray();
                int over = 0;
                for (JsonObject i : a.invited) {
                    Account friend = byPhone.get(i.get("phone").getAsString());
                    boolean rode = friend != null && count(friend, "4", "3", "2") > 0;
                    if (rode) over++;
                    if (!"2".equals(type) || rode) list.add(i);
                }
                return obj("type", type, "total_register", a.invited.size(), "total_over", over, "list", list);
            }
            case "user.base.feedback": {
                String content = s(p, "content");
                if (content.isEmpty()) throw new Fail("请填写反馈内容");
                need(a).feedback.add(obj("content", content, "time", now()));
                return done("");
            }
            // configuration
            case "passenger.client.config": return clientConfig(a, s(p, "appVersion"));
            case "user.base.config": return obj("success", 1, "virtualCarMin", 1, "virtualCarMax", data.getAsJsonObject("config").get("virtualCarMax"));
            case "base.init": {
                int type = data.getAsJsonObject("config").get("display_car_type").getAsInt();
                return obj("display_car_type", type, "displayCarType", type);
            }
            case "user.common.timestamp": return obj("timestamp", System.currentTimeMillis() / 1000); // seconds, as the envelope
            case "user.common.openCity": return cities(s(p, "address_id"));
            case "user.common.configCharge": return obj("charge_config", rule(s(p, "district_id")));
            case "user.order.orderOption": return obj("option_list", data.get("order_options"));
            // texts and ads
            case "passenger.common.linkList": return obj("link_list", links());
            case "passenger.common.linkItem": {
                for (JsonElement l : links()) {
                    if (s(p, "title").endsWith(l.getAsJsonObject().get("title").getAsString())) return obj("link_item", l);
                }
                throw new Fail("没有该条款");
            }
            case "user.common.law": {
                JsonArray r = new JsonArray();
                for (JsonElement l : data.getAsJsonArray("laws")) {
                    r.add(obj("law_id", l.getAsJsonObject().get("id").getAsInt(), "law_category", l.getAsJsonObject().get("title")));
                }
                return r;
            }
            case "user.common.lawinfo": {
                JsonObject l = law(s(p, "law_id"));
                return obj("law_id", l.get("id").getAsInt(), "law_category", l.get("title"), "law_content", l.get("content"),
                        "state", 1, "law_state", 1, "create_time", l.get("time"));
            }
            case "user.common.guide": return data.get("faq");
            case "user.common.AppStartImg": {
                JsonArray list = new JsonArray();
                for (JsonObject ad : ads(a, "0")) {
                    list.add(obj("imgUrl", ad.get("ad_img"), "linkUrl", ad.get("ad_link"), "sort", list.size(), "type", 1));
                }
                return obj("status", 1, "list", list);
            }
            case "user.common.ad": {
                JsonArray list = new JsonArray();
                for (JsonObject ad : ads(a, s(p, "ad_type"))) list.add(ad);
                return obj("ad_list", list);
            }
            case "user.common.adDelete": {
                String by = s(p, "delete_by"), type = "ad_msg".equals(s(p, "ad_type")) ? "5" : s(p, "ad_type"); // the ad-message type: ad_type 5
                for (JsonObject ad : ads(a, "all".equals(by) ? "" : type)) {
                    if (!"id".equals(by) || ad.get("ad_id").getAsString().equals(s(p, "id"))) need(a).hiddenAds.add(ad.get("ad_id").getAsString());
                }
                return done(by);
            }
            // addresses, contacts
            case "user.base.addAddress": return addAddress(need(a), p);
            case "user.base.addressList": return list(need(a).addresses);
            case "user.user.delAddress": return remove(need(a).addresses, "id", s(p, "address_id", "id"));
            case "user.base.setExtraInfo": return setContact(need(a), p);
            case "user.base.getExtraInfo": {
                JsonArray list = new JsonArray();
                for (JsonObject c : need(a).contacts) if (c.get("type").getAsString().equals(s(p, "type"))) list.add(c);
                return obj("list", list);
            }
            // orders
            case "user.order.CostEstimation": return estimate(p);
            case "user.order.create":
                try {
                    return createOrder(need(a), p);
                } catch (Fail f) {
                    throw f.success == 3 ? f : new Fail(f.status, f.getMessage(), 400);
                }
            case "user.order.cancelredisorder":
            case "user.order.overtime":
            case "user.order.afreshCancel": {
                JsonObject o = order(a, s(p, "order_number", "order_num"));
                if (!in(o, "5", "15")) throw new Fail("订单已被接单，无法取消");
                cancel(o, m.endsWith("overtime") ? "派单超时" : "乘客取消", "1");
                return done(str(o, "order_num"));
            }
            case "user.order.cancel": {
                JsonObject o = order(a, s(p, "order_number", "order_num"));
                if (!in(o, "5", "15", "7", "8")) throw new Fail("行程已开始，无法取消");
                cancel(o, s(p, "reason").isEmpty() ? "其他" : s(p, "reason"), s(p, "type"));
                return done(str(o, "order_num"));
            }
            case "user.order.addgratuity": {
                JsonObject o = order(a, s(p, "order_num"));
                if (!in(o, "5")) throw new Fail("订单已被接单");
                o.addProperty("gratuity", money(d(o, "gratuity") + d(p, "gratuity")));
                return done(o.get("gratuity").getAsString());
            }
            case "user.order.pushorder":
            case "user.order.afreshPush": {
                JsonObject o = order(a, s(p, "order_num", "order_number"));
                if (!in(o, "5")) throw new Fail("订单不在派单中");
                int left = o.get("remaining_afresh_times").getAsInt();
                if (m.endsWith("afreshPush") && left <= 0) throw new Fail("重发次数已用完");
                o.addProperty("remaining_afresh_times", String.valueOf(Math.max(0, left - 1)));
                o.addProperty("push_time", o.get("push_time").getAsInt() + 1);
                o.addProperty("next_afresh_time", String.valueOf(System.currentTimeMillis() / 1000 + 60));
                return orderInfo(o);
            }
            case "user.order.getOrderInfo": {
                JsonObject o = order(a, s(p, "order_num", "order_number"));
                return obj("order_info", orderInfo(o), "bill_info", o.get("bill_info"), "pay_config", obj("pay_method", ""),
                        "order_state", o.get("order_state"));
            }
            case "user.order.payState": {
                JsonObject o = order(a, s(p, "order_num", "order_number"));
                return obj("pay_state", "0", "order_state", o.get("order_state"), "order_num", o.get("order_num"));
            }
            case "user.order.getorderdetail": return journey(order(a, s(p, "order_id")));
            case "user.appointment.orderinfo": return journey(order(a, s(p, "appointment_number")));
            case "user.order.getorder":
            case "user.appointment.orderlist": {
                boolean appt = m.startsWith("user.appointment");
                JsonArray r = new JsonArray();
                for (JsonObject o : page(mine(need(a), appt ? "2" : "1", false), i(p, 1, "page"), 10)) r.add(journey(o));
                return r;
            }
            case "user.order.orderList": {
                boolean unfinished = "1".equals(s(p, "is_finished", "type"));
                JsonArray r = new JsonArray();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : mine(need(a), null, false)) if (unfinished == in(o, "5", "15", "7", "8", "1", "2")) list.add(o);
                for (JsonObject o : page(list, i(p, 1, "page"), i(p, 10, "page_size", "page_num"))) r.add(record(o));
                return r;
            }
            case "user.order.underwayOrder": return underway(need(a));
            case "user.order.getAppointmentOrdersList": {
                JsonArray r = new JsonArray();
                for (JsonObject o : mine(need(a), "2", false)) r.add(appointment(o));
                return r;
            }
            case "user.user.getappointInfo": {
                for (JsonObject o : mine(need(a), "2", false)) if (in(o, "15", "7", "8")) return obj("appointment", appointment(o));
                return obj("appointment", JsonNull.INSTANCE);
            }
            case "user.order.orderdelete":
            case "user.order.deleteOrder":
            case "user.appointment.delete": {
                String ids = s(p, "order_id", "order_num", "order_number", "appointment_id").replaceAll("[\\[\\]\" ]", "");
                int n = 0;
                for (String id : ids.split(",")) {
                    if (id.isEmpty()) continue;
                    JsonObject o = order(a, id);
                    if (in(o, "5", "15", "7", "8", "1", "2")) throw new Fail("进行中或未支付的订单不能删除");
                    o.addProperty("del_flag", "1");
                    n++;
                }
                return done(String.valueOf(n));
            }
            case "user.user.comment": {
                JsonObject o = order(a, s(p, "order", "order_num", "order_number"));
                if (!in(o, "2", "3", "4")) throw new Fail("行程未结束，不能评价");
                if (!str(o, "comment_score").isEmpty()) throw new Fail("该订单已评价");
                double score = d(p, "score");
                if (score < 1 || score > 5) throw new Fail("评分应为1到5星");
                o.addProperty("comment_score", String.valueOf(score));
                o.addProperty("comment_content", s(p, "content"));
                if (in(o, "3")) o.addProperty("order_state", "4");
                return done(str(o, "order_num"));
            }
            case "user.order.orderReport": {
                JsonObject o = order(a, s(p, "order_num", "order_number"));
                String content = s(p, "content", "reason");
                if (content.isEmpty()) throw new Fail("请填写投诉内容");
                JsonObject c = obj("id", next(), "order_num", str(o, "order_num"), "content", content, "type", s(p, "type"),
                        "created_at", now(), "status", "0");
                a.complaints.add(c);
                return c;
            }
            case "user.order.getDriverListByLbs": return obj("driver_list", nearbyDrivers(s(p, "point", "location"), a));
            case "user.lbs.getpoint": return driverPoint(a, s(p, "driver_id"));
            case "user.user.getStationList": return obj("station_list", data.get("stations"));
            case "user.user.getStationInfo": {
                for (JsonElement st : data.getAsJsonArray("stations")) {
                    if (st.getAsJsonObject().get("id").getAsString().equals(s(p, "station_id", "id"))) return obj("station_info", st);
                }
                throw new Fail("没有该接送点");
            }
            case "user.user.relationDriver": {
                String driver = s(p, "driver_id");
                if (drv(driver) == null) throw new Fail("没有该司机");
                if ("cancel".equals(s(p, "operation")) || "delete".equals(s(p, "operation"))) need(a).relations.remove(driver);
                else need(a).relations.put(driver, s(p, "relation_type"));
                return done(driver);
            }
            case "user.user.relationDriverList": {
                String type = s(p, "relation_type");
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> e : need(a).relations.entrySet()) {
                    if ("0".equals(type) || type.isEmpty() || type.equals(e.getValue())) {
                        JsonObject d = drv(e.getKey()).deepCopy();
                        d.addProperty("relation_type", e.getValue());
                        list.add(d);
                    }
                }
                return obj("driver_list", list);
            }
            // payment (no payment service here: always unpaid)
            case "user.order.payMoney":
            case "user.user.invoicePay":
            case "user.order.onlinepayment":
            case "user.order.onlinepaymentappointment":
            case "user.pay.wxpay":
            case "user.pay.alipay":
                need(a);
                throw new Fail("支付未完成：支付服务不可用，订单仍为未支付");
            case "user.user.YWTAgreementState": {
                need(a);
                JsonArray r = new JsonArray();
                for (String n : new String[]{"wx", "ywt", "zfb"}) r.add(obj("name", n, "state", 0));
                return r;
            }
            case "user.user.closeYWTFreePay": need(a); throw new Fail("未开通免密支付");
            // coupons, wallet
            case "user.user.coupon": {
                List<JsonObject> usable = new ArrayList<>();
                for (JsonObject c : need(a).coupons) if ("0".equals(str(c, "state"))) usable.add(c);
                if (usable.isEmpty()) throw new Fail("暂无可用优惠券");
                int size = i(p, 10, "page_num", "page_size", "pageNum");
                JsonObject r = obj("list", list(page(usable, i(p, 1, "page"), size)));
                r.addProperty("totalCount", String.valueOf(usable.size()));
                r.addProperty("totalPage", String.valueOf((usable.size() + size - 1) / size));
                return r;
            }
            case "user.order.getcoupen": {
                JsonObject best = bestCoupon(need(a), 1e9);
                return obj("data", obj("coupon", best == null ? 0.0 : d(best, "coupon_amount")));
            }
            case "user.user.wallet": {
                int n = 0;
                for (JsonObject c : need(a).coupons) if ("0".equals(str(c, "state"))) n++;
                return obj("balance", "0.00", "coupon_count", n, "member_point", a.info.get("member_point"));
            }
            // invoices
            case "user.order.OpenOrderList": {
                JsonArray list = new JsonArray();
                double total = 0;
                for (JsonObject o : invoiceable(need(a))) {
                    list.add(obj("order_number", o.get("order_num"), "time", o.get("end_time"), "start_address", o.get("start_address"),
                            "end_address", o.get("end_address"), "passenger_phone", o.get("passenger_phone"), "order_total", o.get("order_total")));
                    total += d(o, "order_total");
                }
                return obj("list", list, "total_money", money(total), "quota", money(total));
            }
            case "user.user.addInvoiceRecord": return invoice(need(a), p);
            case "user.order.invoiceList": return list(need(a).invoices);
            case "user.user.invoiceInfo": return find(need(a).invoices, "id", s(p, "invoice_id", "id"), "没有该发票");
            case "user.user.invoiceOrderList": {
                JsonArray list = new JsonArray();
                for (String n : s(p, "order_number").split(",")) {
                    if (n.isEmpty()) continue;
                    JsonObject o = order(need(a), n);
                    list.add(obj("time", o.get("end_time"), "start_address", o.get("start_address"), "end_address", o.get("end_address"),
                            "passenger_phone", o.get("passenger_phone"), "order_total", o.get("order_total")));
                }
                return obj("list", list);
            }
            case "user.user.presetAddressList": return list(need(a).titles);
            case "user.user.addPresetAddress": return invoiceTitle(need(a), p);
            case "user.user.deletePresetAddress": return remove(need(a).titles, "id", s(p, "id", "preset_id"));
            // messages
            case "user.user.messageType": return messageTypes(need(a));
            case "user.user.message": {
                List<JsonObject> mine = new ArrayList<>();
                String type = s(p, "msg_type");
                for (int k = need(a).messages.size() - 1; k >= 0; k--) {
                    JsonObject msg = a.messages.get(k);
                    if (type.isEmpty() || type.equals(str(msg, "msg_type"))) mine.add(msg);
                }
                return obj("list", list(page(mine, i(p, 1, "page"), i(p, 15, "page_size", "page_num"))));
            }
            case "user.user.messageRead": {
                find(need(a).messages, "id", s(p, "msg_id", "id"), "没有该消息").addProperty("is_read", "1");
                return done("");
            }
            case "user.user.messageDelete": {
                boolean byType = "type".equals(s(p, "delete_by"));
                int before = need(a).messages.size();
                for (JsonObject msg : new ArrayList<>(a.messages)) {
                    if (byType ? str(msg, "msg_type").equals(s(p, "msg_type")) : str(msg, "id").equals(s(p, "id"))) a.messages.remove(msg);
                }
                if (before == a.messages.size()) throw new Fail("没有可删除的消息");
                return done(String.valueOf(before - a.messages.size()));
            }
            case "user.common.passengerHxUser": {
                JsonElement list = p.get("collectPushMessages");
                if (list != null && list.isJsonPrimitive()) list = BackendServer.parseBody("{\"l\":" + list.getAsString() + "}").get("l");
                if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) acked.add(e.getAsJsonObject().get("msgId").getAsString());
                return done(String.valueOf(acked.size()));
            }
            // member, points
            case "user.member.getMemberInfo": return member(need(a));
            case "user.member.getGoodsList": {
                List<JsonObject> goods = new ArrayList<>();
                for (JsonElement g : data.getAsJsonArray("goods")) goods.add(g.getAsJsonObject());
                return obj("page", pageInfo(goods, i(p, 1, "page"), i(p, 20, "page_size")));
            }
            case "user.member.getGoodsInfo": {
                JsonObject g = goods(s(p, "goods_id"));
                JsonArray tips = new JsonArray();
                tips.add(obj("title", "兑换所需积分", "description", g.get("pay_point").getAsString() + "积分"));
                tips.add(obj("title", "使用说明", "description", g.get("goods_desc")));
                return obj("goods", g, "tips", tips);
            }
            case "user.member.exchangeGoods": return exchange(need(a), goods(s(p, "goods_id")));
            case "user.member.getPointList": {
                String q = s(p, "query_type");
                List<JsonObject> list = new ArrayList<>();
                for (int k = need(a).points.size() - 1; k >= 0; k--) {
                    JsonObject e = a.points.get(k);
                    if (q.isEmpty() || "0".equals(q) || q.equals(str(e, "log_type"))) list.add(e);
                }
                return obj("point_list", pageInfo(list, i(p, 1, "page"), i(p, 20, "page_size")));
            }
            default:
                throw new Fail("未知接口: " + m);
        }
    }

    // ---------------------------------------------------------------- account

    private JsonObject sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号码格式错误");
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(phone, code);
        System.out.println("[SMS] to " + phone + ": your verification code is " + code);
        return done("");
    }

    /** The code last sent to a phone by the SMS stand-in (for runs and tests). */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Fail("验证码错误");
        smsCodes.remove(phone);
    }

    private JsonObject login(JsonObject p) {
        String phone = s(p, "phone");
        checkCode(phone, s(p, "code"));
        Account a = byPhone.get(phone);
        boolean first = a == null;
        if (first) {
            a = new Account();
            String id = next();
            a.info.addProperty("passenger_id", id);
            a.info.addProperty("passenger_phone", phone);
            a.info.addProperty("passenger_nickname", "乘客" + phone.substring(7));
            a.info.addProperty("passenger_sex", 0);
            a.info.addProperty("passenger_age", "");
            a.info.addProperty("passenger_cover", "");
            a.info.addProperty("hx_user", "p" + id);
            a.info.addProperty("im_token", hex(8));
            a.info.addProperty("recommend_code", "R" + id);
            a.info.addProperty("member_point", "0");
            a.info.addProperty("register_time", now());
            a.info.addProperty("source", s(p, "source"));
            byPhone.put(phone, a);
            byId.put(id, a);
            JsonObject welcome = data.getAsJsonObject("welcome_coupon");
            addCoupon(a, welcome.get("coupon_name").getAsString(), d(welcome, "coupon_amount"), d(welcome, "order_amount_limit"));
            for (JsonElement m : data.getAsJsonArray("messages")) { // e.g. the voice messages
                JsonObject msg = m.getAsJsonObject().deepCopy();
                msg.addProperty("id", next());
                msg.addProperty("send_time", now());
                msg.addProperty("is_read", "0");
                a.messages.add(msg);
            }
        } else {
            byToken.remove(a.info.get("user_token").getAsString());
        }
        String token = hex(16);
        byToken.put(token, a);
        a.info.addProperty("user_token", token);
        a.info.addProperty("first", first ? 1 : 0);
        a.info.addProperty("status", "1");
        a.info.addProperty("success", 1);
        a.info.addProperty("isLogin", true);
        a.info.addProperty("last_login_time", now());
        a.info.addProperty("login_point", s(p, "longitude") + "," + s(p, "latitude"));
        return a.info;
    }

    private JsonObject setInfo(Account a, String field, String value) {
        String key = field;
        if (field.equals("nickname") || field.equals("passenger_nickname")) key = "passenger_nickname";
        else if (field.equals("gender") || field.equals("sex") || field.equals("passenger_sex")) key = "passenger_sex";
        else if (field.equals("age") || field.equals("passenger_age")) key = "passenger_age";
        else if (field.equals("cover") || field.equals("avatar") || field.equals("passenger_cover")) key = "passenger_cover";
        else throw new Fail("不能修改该项: " + field);
        if (key.equals("passenger_nickname") && value.trim().isEmpty()) throw new Fail("昵称不能为空");
        if (key.equals("passenger_sex")) {
            if (!value.matches("[012]")) throw new Fail("性别取值错误");
            a.info.addProperty(key, Integer.parseInt(value));
        } else {
            a.info.addProperty(key, value);
        }
        return done(value);
    }

    private JsonObject recommend(Account a, String code) {
        for (Account inviter : byPhone.values()) {
            if (inviter.info.get("recommend_code").getAsString().equalsIgnoreCase(code)) {
                if (inviter == a) throw new Fail("不能填写自己的邀请码");
                if (a.info.has("invited_by")) throw new Fail("已填写过邀请码");
                a.info.addProperty("invited_by", inviter.id());
                inviter.invited.add(obj("phone", a.info.get("passenger_phone"), "date", now()));
                return done(code);
            }
        }
        throw new Fail("邀请码不存在");
    }

    private JsonObject clientConfig(Account a, String version) {
        JsonObject c = data.getAsJsonObject("config").deepCopy();
        String hx = a == null ? "" : a.info.get("hx_user").getAsString();
        c.add("im", obj("enable", "easemob", "easemob", obj("hx_user", hx),
                "netease_im", obj("im_id", hx, "im_token", a == null ? "" : a.info.get("im_token").getAsString())));
        c.addProperty("client_version", version);
        JsonObject r = c.deepCopy();
        r.add("data", c);
        return r;
    }

    // ---------------------------------------------------------------- addresses and contacts

    private JsonObject addAddress(Account a, JsonObject p) {
        String type = s(p, "address_type");
        String address = s(p, "address");
        if (address.isEmpty()) throw new Fail("地址不能为空");
        if (type.equals("1") || type.equals("2")) {
            for (JsonObject e : new ArrayList<>(a.addresses)) if (type.equals(str(e, "address_type"))) a.addresses.remove(e);
        }
        JsonObject e = obj("id", next(), "address_type", type, "address", address, "latitude", s(p, "latitude"), "longitude", s(p, "longitude"),
                "city", s(p, "city"), "address_city", s(p, "city"), "district", s(p, "district", "area"),
                "address_district", s(p, "district", "area"), "created_at", now());
        a.addresses.add(e);
        return e;
    }

    private JsonObject setContact(Account a, JsonObject p) {
        String name = s(p, "contact_name"), phone = s(p, "contact_phone"), type = s(p, "type");
        if (name.isEmpty() || !phone.matches("1\\d{10}")) throw new Fail("请填写正确的姓名和手机号");
        JsonObject c = null;
        for (JsonObject e : a.contacts) {
            if (type.equals(str(e, "type")) && (str(e, "id").equals(s(p, "id")) || str(e, "contact_phone").equals(phone))) c = e;
        }
        if ("edit".equals(s(p, "option"))) {
            if (c == null) throw new Fail("没有该联系人");
        } else {
            if (c != null) throw new Fail("该联系人已存在");
            int n = 0;
            for (JsonObject e : a.contacts) if (type.equals(str(e, "type"))) n++;
            if ("10".equals(type) && n >= 5) throw new Fail("紧急联系人最多5个");
            c = obj("id", next(), "type", type);
            a.contacts.add(c);
        }
        c.addProperty("contact_name", name);
        c.addProperty("contact_phone", phone);
        return c;
    }

    private JsonObject cities(String id) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("cities")) {
            if (id.isEmpty() || e.getAsJsonObject().get("address_id").getAsString().equals(id)) list.add(e);
        }
        return obj("address_list", list);
    }

    // ---------------------------------------------------------------- orders

    private JsonObject rule(String district) {
        JsonObject rules = data.getAsJsonObject("charge");
        return rules.has(district) ? rules.getAsJsonObject(district) : rules.getAsJsonObject("default");
    }

    /** Fare for a distance (km) and a duration (minutes) under a district's rule. */
    private double[] fare(String district, double km, double minutes) {
        JsonObject r = rule(district);
        double start = d(r, "start_price"), mileage = Math.max(0, km - d(r, "start_km")) * d(r, "distance_fee");
        double time = minutes * d(r, "time_fee"), far = Math.max(0, km - d(r, "long_distance_km")) * d(r, "long_distance_fee");
        return new double[]{start, mileage, time, far, start + mileage + time + far};
    }

    private JsonObject estimate(JsonObject p) {
        double km = distanceKm(p);
        double minutes = Math.ceil(km / 30 * 60); // 30 km/h in town
        double[] f = fare(s(p, "district_id", "address_code", "ad_code"), km, minutes);
        return obj("pre_price", money(f[4]), "preprice", money(f[4]), "pre_distance", String.format("%.1f", km),
                "pre_time", String.valueOf((int) minutes), "start_amount", money(f[0]), "mileage_amount", money(f[1]),
                "times_amount", money(f[2]), "long_distance_amount", money(f[3]));
    }

    private double distanceKm(JsonObject p) {
        String given = s(p, "distance", "roadlenth", "pre_distance");
        if (!given.isEmpty() && Double.parseDouble(given) > 0) {
            double v = Double.parseDouble(given);
            return v > 300 ? v / 1000 : v; // metres from the map route, km otherwise
        }
        double[] a = point(s(p, "start_point")), b = point(s(p, "end_point"));
        if (a == null || b == null) return 0;
        double rad = Math.PI / 180, dLat = (b[1] - a[1]) * rad, dLng = (b[0] - a[0]) * rad;
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a[1] * rad) * Math.cos(b[1] * rad) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static double[] point(String s) {
        String[] v = s.replaceAll("[\\[\\]\" ]", "").split(",");
        if (v.length < 2) return null;
        try {
            return new double[]{Double.parseDouble(v[0]), Double.parseDouble(v[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject createOrder(Account a, JsonObject p) {
        for (JsonObject o : mine(a, null, false)) if (in(o, "5", "7", "8", "1")) throw new Fail("10001", "您有一个订单正在进行", 3);
        for (JsonObject o : mine(a, null, false)) if (in(o, "2")) throw new Fail("10001", "您有一个未支付的订单", 3);
        String start = s(p, "start_address", "start_addr"), end = s(p, "end_address", "end_addr");
        if (start.isEmpty() || end.isEmpty()) throw new Fail("请填写起点和终点");
        String apptTime = s(p, "appointment_time");
        boolean appt = "1".equals(s(p, "is_appointment")) || "2".equals(s(p, "order_type")) || (!apptTime.isEmpty() && !"0".equals(apptTime));
        JsonObject e = estimate(p);
        String pre = s(p, "preprice", "pre_price");
        JsonObject o = new JsonObject();
        String id = next();
        String num = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
        o.addProperty("_id", id);
        o.addProperty("order_id", id);
        o.addProperty("order_num", num);
        o.addProperty("flow", p.has("start_addr") ? "taxi" : "netcar");
        o.addProperty("order_type", appt ? "2" : "1");
        o.addProperty("order_state", appt ? "15" : "5");
        o.addProperty("passenger_id", a.id());
        o.addProperty("passenger_phone", a.info.get("passenger_phone").getAsString());
        o.addProperty("passenger_name", a.info.get("passenger_nickname").getAsString());
        o.addProperty("passenger_cover", a.info.get("passenger_cover").getAsString());
        o.addProperty("start_address", start);
        o.addProperty("end_address", end);
        o.addProperty("start_point", s(p, "start_point").isEmpty() ? s(p, "longitude") + "," + s(p, "latitude") : s(p, "start_point"));
        o.addProperty("end_point", s(p, "end_point"));
        o.addProperty("district_id", s(p, "address_code", "district_id", "ad_code"));
        o.addProperty("distance", e.get("pre_distance").getAsString());
        o.addProperty("pre_distance", e.get("pre_distance").getAsString());
        o.addProperty("pre_time", e.get("pre_time").getAsString());
        o.addProperty("pre_price", pre.isEmpty() || Double.parseDouble(pre) <= 0 ? e.get("pre_price").getAsString() : money(Double.parseDouble(pre)));
        o.addProperty("gratuity", money(d(p, "gratuity")));
        o.addProperty("is_carpool", i(p, 0, "is_carpool"));
        o.addProperty("passenger_number", i(p, 1, "passenger_number"));
        o.addProperty("create_time", now());
        o.addProperty("appointment_time", appt ? apptTime : "");
        o.addProperty("is_change_passenger", s(p, "is_change_passenger").isEmpty() ? "0" : s(p, "is_change_passenger"));
        o.addProperty("change_passenger_name", s(p, "change_passenger_name"));
        o.addProperty("change_passenger_phone", s(p, "change_passenger_phone"));
        o.addProperty("is_notify_change_passenger", s(p, "is_notify_change_passenger").isEmpty() ? "0" : s(p, "is_notify_change_passenger"));
        o.addProperty("push_time", 1);
        o.addProperty("remaining_afresh_times", "3");
        o.addProperty("afresh_time_cycle", "60");
        o.addProperty("next_afresh_time", String.valueOf(System.currentTimeMillis() / 1000 + 60));
        o.addProperty("del_flag", "0");
        o.addProperty("is_invoice", "0");
        o.addProperty("order_total", "0.00");
        for (String k : new String[]{"driver_id", "driver_name", "driver_phone", "driver_cover", "number_plate", "car_model",
                "driver_server_score", "driver_company", "driver_surname", "get_time", "driver_arrive_time", "start_time",
                "end_time", "comment_score", "comment_content", "fact_distance", "fact_time"}) {
            o.addProperty(k, "");
        }
        orders.put(num, o);
        if ("netcar".equals(str(o, "flow"))) push(o, appt ? 10013 : 10014, appt ? "预约单创建成功" : "订单已发出，正在为您派车");
        JsonObject r = orderInfo(o);
        r.addProperty("success", 1); // the older screens' CallCar reads success and orderId
        r.addProperty("orderId", num);
        return r;
    }

    private void cancel(JsonObject o, String reason, String step) {
        o.addProperty("order_state", "0");
        o.add("cancel_info", obj("cancel_time", now(), "cancel_reason", reason, "cancel_step", step));
    }

    /** The caller's order by number, id or appointment number. */
    private JsonObject order(Account a, String key) {
        need(a);
        for (JsonObject o : orders.values()) {
            if (a.id().equals(str(o, "passenger_id")) && (key.equals(str(o, "order_num")) || key.equals(str(o, "order_id")))) return o;
        }
        throw new Fail("订单不存在");
    }

    private List<JsonObject> mine(Account a, String type, boolean withDeleted) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (!a.id().equals(str(o, "passenger_id")) || (!withDeleted && "1".equals(str(o, "del_flag")))) continue;
            if (type == null || type.equals(str(o, "order_type"))) r.add(0, o);
        }
        return r;
    }

    private int count(Account a, String... states) {
        int n = 0;
        for (JsonObject o : mine(a, null, true)) if (in(o, states)) n++;
        return n;
    }

    private static String stateText(String st) {
        switch (st) {
            case "5": return "派车中";
            case "15": return "预约成功";
            case "7": return "等待接驾";
            case "8": return "等待上车";
            case "1": return "行驶中";
            case "2": return "未支付";
            case "3": return "未评价";
            case "4": return "已完成";
            case "0": return "已取消";
            default: return "";
        }
    }

    /** The order as CallCar.Body / EMessageInfo.OrderInfo read it. */
    private JsonObject orderInfo(JsonObject o) {
        JsonObject r = o.deepCopy();
        r.remove("bill_info");
        r.remove("flow");
        r.addProperty("order_state_zh", stateText(str(o, "order_state")));
        if (o.has("bill_info")) r.addProperty("pre_price", str(o, "order_total"));
        if (str(o, "start_address").length() > 0) r.addProperty("start_district_id", str(o, "district_id"));
        if (!r.has("cancel_info")) r.add("cancel_info", JsonNull.INSTANCE);
        return r;
    }

    /** The older screens know one state for a driver on the way (5): accepted (7) and arrived (8) both. */
    private static Number oldState(JsonObject o) {
        return in(o, "7", "8") ? 5 : num(o, "order_state");
    }

    /** The order as MyJourneys.Body / MyJourney.Body read it (numbers where those models hold numbers). */
    private JsonObject journey(JsonObject o) {
        boolean appt = "2".equals(str(o, "order_type"));
        JsonObject bill = o.has("bill_info") ? o.getAsJsonObject("bill_info") : new JsonObject();
        JsonObject r = obj("order_id", num(o, "order_id"), "order_number", o.get("order_num"), "order_state", oldState(o),
                "order_start_address", o.get("start_address"), "order_end_address", o.get("end_address"),
                "order_create_time", o.get("create_time"), "start_time", o.get("start_time"), "end_time", o.get("end_time"),
                "passenger_id", num(o, "passenger_id"), "passenger_phone", o.get("passenger_phone"),
                "driver_id", num(o, "driver_id"), "driver_name", o.get("driver_name"), "driver_surname", o.get("driver_surname"),
                "driver_phone", o.get("driver_phone"), "driver_cover", o.get("driver_cover"), "driver_company", o.get("driver_company"),
                "number_plate", o.get("number_plate"), "driver_score", o.get("driver_server_score"), "driver_server_score", num(o, "driver_server_score"),
                "order_total", num(o, "order_total"), "order_transport_cost", bill.has("mileage_amount") ? num(bill, "mileage_amount") : 0,
                "order_duration_cost", bill.has("times_amount") ? num(bill, "times_amount") : 0, "order_tip", num(o, "gratuity"),
                "preferential_amount", bill.has("coupon_amount") ? num(bill, "coupon_amount") : 0, "order_pay_type", "", "order_pay_time", "",
                "comment_score", num(o, "comment_score"), "comment_content", o.get("comment_content"), "del_flag", o.get("del_flag"),
                "cancel_reason", o.has("cancel_info") ? o.getAsJsonObject("cancel_info").get("cancel_reason") : new JsonPrimitive(""));
        r.addProperty("appointment_id", appt ? num(o, "order_id") : 0);
        r.addProperty("appointment_number", appt ? str(o, "order_num") : "");
        r.addProperty("appointment_state", appt ? oldState(o) : 0);
        r.addProperty("appointment_start_address", appt ? str(o, "start_address") : "");
        r.addProperty("appointment_end_address", appt ? str(o, "end_address") : "");
        r.addProperty("appointment_start_time", appt ? str(o, "appointment_time") : "");
        r.addProperty("appointment_create_time", appt ? str(o, "create_time") : "");
        r.addProperty("appointment_end_time", appt ? str(o, "end_time") : "");
        r.addProperty("appointment_get_time", appt ? str(o, "get_time") : "");
        r.addProperty("appointment_total", appt ? num(o, "order_total") : 0);
        r.addProperty("appointment_tip", str(o, "gratuity"));
        r.addProperty("appointment_pay_type", "");
        r.addProperty("appointment_pay_time", "");
        return r;
    }

    /** The order as AppointmentOrder.Appointment / BookOrder.Appointment read it. */
    private JsonObject appointment(JsonObject o) {
        JsonObject r = journey(o);
        r.addProperty("preprice", str(o, "pre_price"));
        r.addProperty("driver_now_longitude", "");
        r.addProperty("driver_now_latitude", "");
        r.addProperty("start_coordinate", str(o, "start_point"));
        r.addProperty("end_coordinate", str(o, "end_point"));
        r.addProperty("is_netcar", "taxi".equals(str(o, "flow")) ? "0" : "1");
        r.addProperty("is_invoice", str(o, "is_invoice"));
        r.addProperty("spent_cost", str(o, "order_total"));
        return r;
    }

    /** The order as StrokeRecord.Record reads it: a taxi order ("car" 1) in the taxi codes, where waiting, booked, accepted and arrived are 5. */
    private JsonObject record(JsonObject o) {
        boolean taxi = "taxi".equals(str(o, "flow"));
        return obj("car", taxi ? "1" : "2", "order_type", o.get("order_type"), "order_total", o.get("order_total"),
                "order_state", taxi && in(o, "5", "15", "7", "8") ? "5" : str(o, "order_state"),
                "order_id", o.get("order_id"), "order_number", o.get("order_num"), "driver_id", o.get("driver_id"),
                "passenger_id", o.get("passenger_id"), "passenger_phone", o.get("passenger_phone"),
                "order_start_address", o.get("start_address"), "order_end_address", o.get("end_address"), "end_time", o.get("end_time"),
                "name", o.get("driver_name"), "driver_phone", o.get("driver_phone"), "driver_cover", o.get("driver_cover"),
                "driver_company", o.get("driver_company"), "number_plate", o.get("number_plate"),
                "driver_server_score", o.get("driver_server_score"), "is_change_passenger", o.get("is_change_passenger"),
                "change_passenger_name", o.get("change_passenger_name"), "change_passenger_phone", o.get("change_passenger_phone"),
                "create_order_mode", "1", "client_platform", "10", "create_time", o.get("create_time"));
    }

    /** Unfinished orders: ProgressOrder reads order_list/ad_list, MyUnderWayOrder reads the first order's fields. */
    private JsonObject underway(Account a) {
        JsonObject r = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject o : mine(a, null, false)) {
            if (!in(o, "5", "15", "7", "8", "1", "2")) continue;
            JsonObject e = obj("order_id", o.get("order_id"), "order_num", o.get("order_num"), "order_number", o.get("order_num"),
                    "order_state", o.get("order_state"), "order_type", o.get("order_type"),
                    "order_start_time", "2".equals(str(o, "order_type")) ? o.get("appointment_time") : o.get("create_time"),
                    "order_start_address", o.get("start_address"), "order_end_address", o.get("end_address"), "car_type", "2",
                    "start_point", o.get("start_point"), "end_point", o.get("end_point"));
            if (list.size() == 0) {
                for (Map.Entry<String, JsonElement> f : journey(o).entrySet()) r.add(f.getKey(), f.getValue());
                r.addProperty("order_state", str(o, "order_state"));
            }
            list.add(e);
        }
        JsonArray ads = new JsonArray();
        for (JsonObject ad : ads(a, "2")) ads.add(ad);
        r.add("order_list", list);
        r.add("ad_list", ads);
        return r;
    }

    // ---------------------------------------------------------------- drivers' side

    JsonObject drv(String id) {
        for (JsonElement d : data.getAsJsonArray("drivers")) {
            if (d.getAsJsonObject().get("driver_id").getAsString().equals(id)) return d.getAsJsonObject();
        }
        return null;
    }

    private JsonArray nearbyDrivers(String where, Account a) {
        double[] c = point(where);
        JsonArray r = new JsonArray();
        int k = 0;
        for (JsonElement e : data.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            if (a != null && "2".equals(a.relations.get(str(d, "driver_id")))) continue;
            if (busy(str(d, "driver_id")) != null) continue;
            k++;
            JsonArray pt = new JsonArray();
            double lng = (c == null ? 106.550464 : c[0]) + 0.002 * k, lat = (c == null ? 29.563761 : c[1]) - 0.0015 * k;
            pt.add(lng);
            pt.add(lat);
            d.add("driver_point", pt);
            d.addProperty("distance", Math.round(k * 250.0));
            d.addProperty("updated_at", now());
            r.add(d);
        }
        return r;
    }

    private JsonObject busy(String driverId) {
        for (JsonObject o : orders.values()) if (driverId.equals(str(o, "driver_id")) && in(o, "7", "8", "1")) return o;
        return null;
    }

    private JsonObject driverPoint(Account a, String key) {
        JsonObject o = null;
        for (JsonObject x : mine(need(a), null, false)) {
            if (in(x, "7", "8", "1") && (key.equals(str(x, "driver_id")) || key.equals(str(x, "order_num")) || key.equals(str(x, "order_id")))) o = x;
        }
        if (o == null) throw new Fail("司机不在服务中");
        double[] at = point(str(o, in(o, "1") ? "end_point" : "start_point"));
        JsonArray loc = new JsonArray();
        loc.add(at == null ? 0 : at[0]);
        loc.add(at == null ? 0 : at[1]);
        return obj("state", num(o, "order_state"), "driver_id", o.get("driver_id"), "driver_phone", o.get("driver_phone"),
                "order_preferences", "", "number_plate", o.get("number_plate"), "order_num", o.get("order_num"),
                "driver_surname", o.get("driver_surname"), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "location", loc);
    }

    /**
     * Moves an order on as a driver's app would: state "accept"/"7" (optional driverId), "arrive"/"8",
     * "start"/"1", "end"/"2" (optional price, distance in km, minutes), "cancel"/"0" (platform cancel,
     * optional reason), "fail" (no driver for an appointment). Pushes the change to the passenger's IM account.
     */
    public synchronized JsonObject driverAdvance(String orderNo, String state, Map<String, String> extra) {
        JsonObject o = orders.get(orderNo == null ? "" : orderNo);
        if (o == null) throw new Fail("订单不存在");
        String st = state == null ? "" : state;
        String get = extra == null || extra.get("driverId") == null ? "" : extra.get("driverId");
        if (st.equals("accept") || st.equals("7")) {
            if (!in(o, "5", "15")) throw new Fail("订单不在派单中");
            JsonObject d = null;
            Account a = byId.get(str(o, "passenger_id"));
            for (JsonElement e : data.getAsJsonArray("drivers")) {
                String id = e.getAsJsonObject().get("driver_id").getAsString();
                if ((get.isEmpty() || get.equals(id)) && busy(id) == null && !"2".equals(a.relations.get(id))) {
                    d = e.getAsJsonObject();
                    break;
                }
            }
            if (d == null) throw new Fail("没有可接单的司机");
            for (Map.Entry<String, JsonElement> f : d.entrySet()) o.add(f.getKey(), f.getValue());
            o.addProperty("order_state", "7");
            o.addProperty("get_time", now());
            push(o, "2".equals(str(o, "order_type")) ? 10015 : 10016, "司机已接单");
        } else if (st.equals("arrive") || st.equals("8")) {
            step(o, "7", "8", "driver_arrive_time", 10017, "司机已到达上车点");
        } else if (st.equals("start") || st.equals("1")) {
            step(o, "8", "1", "start_time", 1008, "乘客已上车，行程开始");
        } else if (st.equals("end") || st.equals("2")) {
            if (!in(o, "1")) throw new Fail("行程未开始");
            end(o, extra);
        } else if (st.equals("fail")) {
            if (!"2".equals(str(o, "order_type")) || !in(o, "5", "15")) throw new Fail("预约单不在派单中");
            cancel(o, "派车失败", "2");
            push(o, 10050, "预约单派车失败");
        } else if (st.equals("cancel") || st.equals("0")) {
            if (!in(o, "5", "15", "7", "8")) throw new Fail("订单无法取消");
            String reason = extra == null || extra.get("reason") == null ? "平台取消" : extra.get("reason");
            cancel(o, reason, "2");
            if ("2".equals(str(o, "order_type"))) push(o, 1002, reason); // appointments: platform cancel, the reason as content
            else push(o, 1003, "您的订单已被取消：" + reason);
        } else {
            throw new Fail("未知状态: " + st);
        }
        return orderInfo(o);
    }

    private void step(JsonObject o, String from, String to, String timeField, int type, String text) {
        if (!in(o, from)) throw new Fail("订单状态不符: " + str(o, "order_state"));
        o.addProperty("order_state", to);
        o.addProperty(timeField, now());
        push(o, type, text);
    }

    private void end(JsonObject o, Map<String, String> extra) {
        Account a = byId.get(str(o, "passenger_id"));
        String km = extra == null ? null : extra.get("distance");
        String min = extra == null ? null : extra.get("minutes");
        String price = extra == null ? null : extra.get("price");
        double dist = km == null ? Double.parseDouble(str(o, "pre_distance")) : Double.parseDouble(km);
        double minutes = min == null ? Double.parseDouble(str(o, "pre_time")) : Double.parseDouble(min);
        double[] f = fare(str(o, "district_id"), dist, minutes);
        double sub = price == null ? f[4] : Double.parseDouble(price);
        sub += d(o, "gratuity");
        JsonObject coupon = bestCoupon(a, sub);
        double off = coupon == null ? 0 : Math.min(sub, d(coupon, "coupon_amount"));
        if (coupon != null) coupon.addProperty("state", "1");
        JsonObject bill = obj("start_amount", money(f[0]), "mileage_amount", money(f[1]), "times_amount", money(f[2]),
                "low_speed_amount", "0.00", "long_distance_amount", money(f[3]), "sub_total", money(sub),
                "coupon_amount", money(off), "order_amount", money(sub - off), "dynamic_discount_amount", 0, "dynamic_discount_rate", 0,
                "peak_hour_amount", 0, "peak_hour_rate", 0);
        o.add("bill_info", bill);
        o.addProperty("order_total", money(sub - off));
        o.addProperty("fact_distance", String.format("%.1f", dist));
        o.addProperty("fact_time", String.valueOf((int) (minutes * 60))); // seconds, as the app reads it
        o.addProperty("end_time", now());
        o.addProperty("order_state", "2");
        int earned = (int) (sub - off);
        addPoints(a, earned, "1", "行程奖励 " + str(o, "order_num"));
        push(o, 1005, "行程已结束，费用" + money(sub - off) + "元");
        message(a, "order_msg", "行程结束", "您的行程已结束，本次费用" + money(sub - off) + "元，获得" + earned + "积分。");
    }

    // ---------------------------------------------------------------- push queue

    private void push(JsonObject o, int type, String content) {
        Account a = byId.get(str(o, "passenger_id"));
        JsonObject text;
        if ("taxi".equals(str(o, "flow")) && type != 10050) {
            int taxiType = type == 10016 || type == 10015 ? 11 : type == 10017 ? 6 : type == 1008 ? 8 : type == 1005 ? 9 : type == 1003 || type == 1002 ? 3 : 0;
            if (taxiType == 0) return;
            JsonObject at = obj("driver_id", o.get("driver_id"), "driver_cover", o.get("driver_cover"), "driver_score", o.get("driver_server_score"),
                    "driver_server_score", o.get("driver_server_score"), "order_num", o.get("order_num"), "passenger_phone", o.get("passenger_phone"),
                    "driver_phone", o.get("driver_phone"), "number_plate", o.get("number_plate"), "driver_name", o.get("driver_name"),
                    "driver_surname", o.get("driver_surname"), "driver_company", o.get("driver_company"), "create_time", now(),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "orderState", num(o, "order_state"),
                    "orderPrice", num(o, "order_total"), "is_appointment", "2".equals(str(o, "order_type")) ? "1" : "0",
                    "appointment_time", o.get("appointment_time"), "start_addr", o.get("start_address"), "end_addr", o.get("end_address"),
                    "gratuity", o.get("gratuity"), "user_id", o.get("passenger_id"), "is_carpool", str(o, "is_carpool"));
            if (taxiType == 8) at.addProperty("travelled_distance", "0.0"); // the trip has just started
            if (taxiType == 8) at.addProperty("elapsed_time", "0");
            if (taxiType == 8) at.addProperty("spent_cost", "0.00");
            if (taxiType == 9) at.addProperty("type", 1); // unpaid: the settle screen
            if (taxiType == 9) at.addProperty("money", d(o, "order_total"));
            if (taxiType == 9) at.addProperty("order_number", str(o, "order_num"));
            if (taxiType == 9) at.addProperty("order_id", num(o, "order_id"));
            if (taxiType == 9) at.addProperty("order_type", num(o, "order_type"));
            text = obj("type", taxiType, "attache", at);
        } else {
            JsonObject at = obj("order_info", orderInfo(o), "order_state", o.get("order_state"), "pay_config", obj("pay_method", ""),
                    "pushTime", System.currentTimeMillis());
            if (o.has("bill_info")) at.add("bill_info", o.get("bill_info"));
            text = obj("type", type, "content", content, "attache", at);
        }
        queue(a, text);
    }

    private void queue(Account a, JsonObject text) {
        String id = next();
        text.addProperty("time", now());
        text.addProperty("_id", id);
        String to = a.info.get("hx_user").getAsString();
        List<JsonObject> q = pushes.get(to);
        if (q == null) pushes.put(to, q = new ArrayList<>());
        q.add(obj("msgId", "m" + id, "from", "admin", "to", to, "text", text.toString()));
    }

    synchronized boolean knownIm(String account) {
        for (Account a : byPhone.values()) if (a.info.get("hx_user").getAsString().equals(account)) return true;
        return false;
    }

    /** Removes and returns the messages queued for an IM account. */
    synchronized JsonArray takePushes(String account) {
        List<JsonObject> q = pushes.remove(account == null ? "" : account);
        return q == null ? new JsonArray() : list(q);
    }

    private void message(Account a, String type, String title, String text) {
        JsonObject msg = obj("id", next(), "msg_type", type, "msg_title", title, "msg", text, "send_time", now(), "is_read", "0");
        a.messages.add(msg);
        queue(a, obj("type", 11000, "content", text, "attache", obj("msg_type", type, "msg_id", msg.get("id"), "sub_type", "1")));
    }

    private JsonObject messageTypes(Account a) {
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (JsonObject msg : a.messages) {
            String t = str(msg, "msg_type");
            JsonObject e = types.get(t);
            if (e == null) types.put(t, e = obj("msg_type", t, "type_name", data.getAsJsonObject("message_types").get(t), "unread", 0));
            e.addProperty("last_msg", str(msg, "msg"));
            e.addProperty("last_time", str(msg, "send_time"));
            if ("0".equals(str(msg, "is_read"))) e.addProperty("unread", e.get("unread").getAsInt() + 1);
        }
        List<JsonObject> ads = ads(a, "5"); // the passenger's ad messages
        if (!ads.isEmpty()) {
            JsonObject last = ads.get(ads.size() - 1);
            types.put("ad_msg", obj("msg_type", "ad_msg", "type_name", data.getAsJsonObject("message_types").get("ad_msg"), "unread", 0,
                    "last_msg", last.get("ad_introduce"), "last_time", last.get("created_at")));
        }
        return obj("type_list", list(new ArrayList<>(types.values())));
    }

    // ---------------------------------------------------------------- coupons, invoices, members

    private void addCoupon(Account a, String name, double amount, double limit) {
        a.coupons.add(obj("id", next(), "coupon_name", name, "coupon_amount", money(amount), "state", "0",
                "coupon_used_rule", obj("expires_at", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000)),
                        "order_amount_limit", limit > 0 ? "满" + money(limit) + "元可用" : "无门槛", "order_amount_min", money(limit),
                        "suitable_time", "全天可用")));
    }

    private static JsonObject bestCoupon(Account a, double total) {
        JsonObject best = null;
        for (JsonObject c : a.coupons) {
            double min = d(c.getAsJsonObject("coupon_used_rule"), "order_amount_min");
            if ("0".equals(str(c, "state")) && min <= total && (best == null || d(c, "coupon_amount") > d(best, "coupon_amount"))) best = c;
        }
        return best;
    }

    private List<JsonObject> invoiceable(Account a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : mine(a, null, true)) if (in(o, "2", "3", "4") && "0".equals(str(o, "is_invoice")) && d(o, "order_total") > 0) r.add(o);
        return r;
    }

    private JsonObject invoice(Account a, JsonObject p) {
        String name = s(p, "invoice_name"), email = s(p, "email");
        if (name.isEmpty()) throw new Fail("请填写发票抬头");
        if (!email.contains("@")) throw new Fail("请填写正确的邮箱");
        boolean company = "0".equals(s(p, "is_individual"));
        if (company && s(p, "identification_number").isEmpty()) throw new Fail("请填写税号");
        String nums = s(p, "order_number").replaceAll("[\\[\\]\" ]", "");
        double total = 0;
        List<JsonObject> picked = new ArrayList<>();
        if (!nums.isEmpty()) { // by trip
            for (String n : nums.split(",")) {
                JsonObject o = order(a, n);
                if (!invoiceable(a).contains(o)) throw new Fail("订单" + n + "不可开票");
                picked.add(o);
                total += d(o, "order_total");
            }
        } else { // by amount
            total = d(p, "invoice_money");
            double open = 0;
            for (JsonObject o : invoiceable(a)) open += d(o, "order_total");
            if (total <= 0 || total > open + 0.001) throw new Fail("开票金额超出可开票金额" + money(open) + "元");
            double left = total;
            for (JsonObject o : invoiceable(a)) {
                if (left <= 0.001) break;
                picked.add(o);
                left -= d(o, "order_total");
            }
        }
        StringBuilder numbers = new StringBuilder();
        for (JsonObject o : picked) {
            o.addProperty("is_invoice", "1");
            numbers.append(numbers.length() > 0 ? "," : "").append(str(o, "order_num"));
        }
        JsonObject r = obj("id", next(), "owner_phone", s(p, "owner_phone"), "owner_name", s(p, "owner_name"),
                "detailed_address", s(p, "detailed_address"), "owner_area", s(p, "owner_area"), "invoice_money", money(total),
                "invoice_content", "客运服务费", "invoice_name", name, "apply_time", now(), "invoice_type", s(p, "invoice_type"),
                "is_individual", s(p, "is_individual"), "passenger_id", a.id(), "passenger_name", a.info.get("passenger_nickname"),
                "passenger_phone", a.info.get("passenger_phone"), "invoice_status", "0", "identification_number", s(p, "identification_number"),
                "express_company", "", "waybill_number", "", "order_number", numbers.toString(), "travel_order_count", String.valueOf(picked.size()), "email", email,
                "open_type", s(p, "open_type"), "extra_remark", s(p, "extra_remark"), "extra_reg_info", s(p, "extra_reg_info"),
                "extra_bank_info", s(p, "extra_bank_info"));
        a.invoices.add(0, r);
        queue(a, obj("type", 10040, "content", "发票申请已提交", "attache", obj("msg_type", "invoice_msg", "msg_id", r.get("id"), "sub_type", "1")));
        message(a, "invoice_msg", "发票申请已提交", "您申请的" + money(total) + "元电子发票已提交，将发送至" + email + "。");
        return r;
    }

    private JsonObject invoiceTitle(Account a, JsonObject p) {
        JsonObject t;
        if ("edit".equals(s(p, "type"))) {
            t = find(a.titles, "id", s(p, "preset_id", "id"), "没有该抬头");
        } else {
            t = obj("id", next(), "passenger_id", a.id());
            a.titles.add(t);
        }
        if (s(p, "invoice_title", "invoice_name").isEmpty()) throw new Fail("请填写发票抬头");
        t.addProperty("is_individual", s(p, "invoice_type", "is_individual"));
        t.addProperty("invoice_name", s(p, "invoice_title", "invoice_name"));
        t.addProperty("invoice_number", s(p, "identify_number", "invoice_number"));
        t.addProperty("email", s(p, "email"));
        t.addProperty("owner_name", s(p, "contact_person", "owner_name"));
        t.addProperty("owner_phone", s(p, "contact_phone", "owner_phone"));
        t.addProperty("province", s(p, "province"));
        t.addProperty("city", s(p, "city"));
        t.addProperty("area", s(p, "district", "area"));
        t.addProperty("detailed_address", s(p, "address", "detailed_address"));
        return t;
    }

    private void addPoints(Account a, int delta, String type, String remark) {
        int before = a.info.get("member_point").getAsInt();
        a.info.addProperty("member_point", String.valueOf(before + delta));
        a.points.add(obj("id", next(), "log_type", type, "passenger_id", a.id(), "member_point", String.valueOf(Math.abs(delta)),
                "before_point", String.valueOf(before), "after_point", String.valueOf(before + delta), "relation_type", type,
                "remarks", remark, "created_at", now()));
    }

    private JsonObject member(Account a) {
        int points = a.info.get("member_point").getAsInt();
        JsonObject level = null;
        for (JsonElement l : data.getAsJsonArray("levels")) if (points >= l.getAsJsonObject().get("min_point").getAsInt()) level = l.getAsJsonObject();
        return obj("member_info", obj("level_id", level.get("level_id"), "level_type", level.get("level_type"), "level_name", level.get("level_name"),
                "card_sn", "VIP" + a.id(), "member_point", String.valueOf(points)), "level_list", data.get("levels"));
    }

    private JsonObject goods(String id) {
        for (JsonElement g : data.getAsJsonArray("goods")) if (g.getAsJsonObject().get("goods_id").getAsString().equals(id)) return g.getAsJsonObject();
        throw new Fail("没有该商品");
    }

    private JsonObject exchange(Account a, JsonObject g) {
        int cost = g.get("pay_point").getAsInt();
        if (a.info.get("member_point").getAsInt() < cost) throw new Fail("积分不足");
        addPoints(a, -cost, "2", "兑换 " + g.get("goods_name").getAsString());
        if (g.has("coupon_amount")) addCoupon(a, g.get("goods_name").getAsString(), d(g, "coupon_amount"), 0);
        message(a, "sys_txt_msg", "兑换成功", "您已使用" + cost + "积分兑换" + g.get("goods_name").getAsString() + "。");
        String req = "E" + next();
        return obj("request_id", req, "requestId", req);
    }

    // ---------------------------------------------------------------- data file content

    /** data.json beside this class: system property backend.data, the class path, or the source tree. */
    static JsonObject loadData() {
        try {
            java.io.InputStream in = null;
            String file = System.getProperty("backend.data");
            if (file != null) in = new java.io.FileInputStream(file);
            if (in == null) in = Api.class.getResourceAsStream("data.json");
            for (String f : new String[]{"stubs/com/zalvivio/backend/data.json", "../stubs/com/zalvivio/backend/data.json"}) {
                if (in == null && new java.io.File(f).exists()) in = new java.io.FileInputStream(f);
            }
            if (in == null) throw new IllegalStateException("data.json not found (set -Dbackend.data=...)");
            try (java.io.Reader r = new java.io.InputStreamReader(in, BackendServer.UTF8)) {
                return new com.google.gson.JsonParser().parse(r).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonArray links() {
        JsonArray r = new JsonArray();
        for (JsonElement l : data.getAsJsonArray("laws")) {
            JsonObject o = l.getAsJsonObject();
            r.add(obj("id", o.get("id"), "title", o.get("title"), "link_url", baseUrl + "passenger/page?id=" + o.get("id").getAsString()));
        }
        return r;
    }

    private JsonObject law(String id) {
        for (JsonElement l : data.getAsJsonArray("laws")) if (l.getAsJsonObject().get("id").getAsString().equals(id)) return l.getAsJsonObject();
        throw new Fail("没有该条款");
    }

    /** A legal text, FAQ or activity page, as HTML for the app's browser screens. */
    synchronized String page(String id) {
        String title, body;
        if ("faq".equals(id)) {
            StringBuilder sb = new StringBuilder();
            for (JsonElement f : data.getAsJsonArray("faq")) {
                sb.append("<h3>").append(f.getAsJsonObject().get("question").getAsString()).append("</h3><p>")
                        .append(f.getAsJsonObject().get("answer").getAsString()).append("</p>");
            }
            title = "常见问题";
            body = sb.toString();
        } else {
            JsonObject src = null;
            for (String k : new String[]{"laws", "activities", "pages"}) {
                for (JsonElement l : data.getAsJsonArray(k)) if (l.getAsJsonObject().get("id").getAsString().equals(id)) src = l.getAsJsonObject();
            }
            if (src == null) src = data.getAsJsonObject("recommend");
            title = src.has("title") ? src.get("title").getAsString() : src.get("activeTitle").getAsString();
            body = src.has("content") ? src.get("content").getAsString() : src.get("activeDesc").getAsString();
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    private List<JsonObject> ads(Account a, String type) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            if (!type.isEmpty() && !type.equals(str(ad, "ad_type"))) continue;
            if (a != null && a.hiddenAds.contains(str(ad, "ad_id"))) continue;
            if (!str(ad, "ad_link").startsWith("http")) ad.addProperty("ad_link", baseUrl + "passenger/page?id=" + str(ad, "ad_link"));
            if (!str(ad, "ad_img").startsWith("http")) ad.addProperty("ad_img", baseUrl + str(ad, "ad_img"));
            r.add(ad);
        }
        return r;
    }

    synchronized String storeFile(byte[] content) {
        String name = "f" + next() + ".jpg";
        files.put(name, content);
        return baseUrl + "files/" + name;
    }

    /** An uploaded file, else a placeholder under files/ beside this class (ad image, update package). */
    synchronized byte[] file(String name) {
        if (files.containsKey(name) || !name.matches("[\\w.-]+")) return files.get(name);
        try (java.io.InputStream in = Api.class.getResourceAsStream("files/" + name)) {
            return in == null ? null : BackendServer.readAll(in);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private String next() {
        return String.valueOf(++seq);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static boolean in(JsonObject o, String... states) {
        String st = str(o, "order_state");
        for (String s : states) if (s.equals(st)) return true;
        return false;
    }

    private static JsonObject done(String value) {
        JsonObject r = obj("success", 1, "status", 1, "message", "操作成功", "value", value);
        r.add("result", new JsonArray());
        return r;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = (String) kv[k];
            if (v == null) o.add(key, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
            else o.addProperty(key, v.toString());
        }
        return o;
    }

    private static JsonArray arr(String... items) {
        JsonArray r = new JsonArray();
        for (String s : items) r.add(s);
        return r;
    }

    private static JsonArray list(List<JsonObject> items) {
        JsonArray r = new JsonArray();
        for (JsonObject o : items) r.add(o);
        return r;
    }

    private static List<JsonObject> page(List<JsonObject> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<JsonObject>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static JsonObject pageInfo(List<JsonObject> all, int page, int size) {
        return obj("totalPage", (all.size() + size - 1) / size, "totalCount", all.size(), "page", page, "pageNum", size,
                "list", list(page(all, page, size)));
    }

    private static JsonObject find(List<JsonObject> items, String key, String value, String missing) {
        for (JsonObject o : items) if (value.equals(str(o, key))) return o;
        throw new Fail(missing);
    }

    private static JsonObject remove(List<JsonObject> items, String key, String value) {
        items.remove(find(items, key, value, "记录不存在"));
        return done(value);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A number for models that hold numbers (0 when blank). */
    private static Number num(JsonObject o, String key) {
        String v = str(o, key);
        if (v.isEmpty()) return 0;
        return v.contains(".") ? (Number) Double.parseDouble(v) : (Number) Long.parseLong(v);
    }

    private static double d(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** A request field by its snake_case name or the camelCase form of it; "" when absent. */
    static String s(JsonObject p, String... keys) {
        for (String k : keys) {
            if (p.has(k) && !p.get(k).isJsonNull()) return str(p, k);
            StringBuilder camel = new StringBuilder();
            for (String part : k.split("_")) camel.append(camel.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            if (p.has(camel.toString()) && !p.get(camel.toString()).isJsonNull()) return str(p, camel.toString());
        }
        return "";
    }

    private static int i(JsonObject p, int def, String... keys) {
        String v = s(p, keys);
        try {
            return v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
