/*
 * Gathers dotted operation-name strings as compile-time constants in a companion object, most of
 * them followed by a note on what they are for, so code reads them as API.API_LOGIN with no
 * instance. The first segment is user, passenger or base, and the class holds no state and no
 * behaviour beyond these values.
 */
package com.zalvivio.network.car.http

class API {
    /**
     * Being const val, each value is inlined into the code that reads it, so an edited string
     * takes effect only where callers are recompiled.
     */
    companion object {
        const val API_MESSAGE = "user.user.message" //消息推送
        const val API_DELETE_MESSAGE = "user.user.messageDelete" //一键清空消息
        const val API_OPERATE_DRIVER = "user.user.relationDriver" //关联小E
        const val API_QUERY_DRIVER = "user.user.relationDriverList" //关联小E列表
        const val API_UPDATE_PHONE = "user.user.updatePhone" //修改手机号
        const val API_MOB_MESSAGE = "user.common.passengerHxUser" //乘客的环信账号列表
        const val API_INVOICE_PAY = "user.user.invoicePay" //获取发票注册地址未填写的订单
        /**
         * API_FREE_PAY_STATE and API_CLOSE_FREE_PAY form a pair: by their notes, one reads and one
         * closes the password-free payment agreement.
         */
        const val API_FREE_PAY_STATE = "user.user.YWTAgreementState" //获取免密协议状态
        const val API_CLOSE_FREE_PAY = "user.user.closeYWTFreePay" //关闭免密支付
        const val API_USER_COUPON = "user.user.coupon" //我的优惠券
        const val API_DELETE_COMMON_ADDRESS = "user.user.deletePresetAddress" //删除预设常用地址
        const val API_ADVERTISING = "user.common.ad" //广告列表
        const val API_MESSAGE_TYPE = "user.user.messageType" //根据消息ID获取消息类型
        const val API_READ_MESSAGE = "user.user.messageRead" //单题消息已读
        const val API_DELETE_AD_MESSAGE = "user.common.adDelete" //广告删除
        const val API_COMPLAINTS_ORDER = "user.order.orderReport" //订单举报
        const val API_OPEN_CITY = "user.common.openCity" //获取开通的城市列表
        const val API_CITY_PRICING_RULES = "user.common.configCharge" //计费规则
        const val API_MEMBER_INFO="user.member.getMemberInfo"//积分中心
        const val API_ORDER_OPTION="user.order.orderOption"//获取订单搬运属性
        const val API_OBTAIN_EXCHANGE_GOODS="user.member.getGoodsList"//商品及会员列表
        const val API_EXCHANGE_GOODS="user.member.exchangeGoods"//兑换商品/会员
        const val API_GOODS_DETAILS="user.member.getGoodsInfo"//商品详情
        const val API_INTEGRAL_DETAILS="user.member.getPointList"//积分明细
        /**
         * API_REPEAT_CALL_CAR and API_CANCEL_CALL_NET_CAR share the afresh stem, pairing resending
         * an order with closing that resent order.
         */
        const val API_REPEAT_CALL_CAR = "user.order.afreshPush" //重发订单
        const val API_ORDER_PAY_STATE = "user.order.payState" //支付状态
        const val API_CANCEL_CALL_NET_CAR = "user.order.afreshCancel" //重发订单关闭
        /**
         * This name and the two law-clause names are the only ones under the passenger prefix;
         * API_CONFIG below is the only one with just two segments.
         */
        const val API_FEATURES_CONFIG = "passenger.client.config" //功能配置
        const val API_CONFIG = "base.init" //初始化配置
        const val API_LAW_MENU = "passenger.common.linkList" //法律条款菜单
        const val API_LAW_DETAIL = "passenger.common.linkItem" //法律条款详情
        const val API_PARKING_STATION = "user.user.getStationList" //获取接送点列表
        const val API_PARKING_STATION_DETAIL = "user.user.getStationInfo" //获取接送点详情
        /**
         * The three invoice default-address names carry no note; adding and listing go through
         * user.base, while deleting goes through user.user.
         */
        const val API_UPDATE_INVOICE_DEFAULT_INFO = "user.base.addAddress"
        const val API_INVOICE_PRESET_ADDRESS = "user.base.addressList"
        const val API_DELETE_INVOICE_DEFAULT = "user.user.delAddress"
        const val API_NEARBY_POINT_DRIVER = "user.order.getDriverListByLbs" //司机数量及司机位置上报
        const val API_CREATE_ORDER = "user.order.create" //创建订单
        /**
         * Two different cancel names exist, this user.order.cancelredisorder and
         * API_STROKE_CANCEL_ORDER's user.order.cancel, so using one in place of the other sends a
         * different operation name.
         */
        const val API_CANCEL_ORDER = "user.order.cancelredisorder" //订单取消
        const val API_CHECK_APPPOINTMENT_ORDER = "user.order.getAppointmentOrdersList" // 预约订单列表
        const val API_STROKE_RECORD = "user.order.orderList" //行程订单
        const val API_STROKE_CANCEL_ORDER = "user.order.cancel"//撤销订单
        const val API_COULD_INVOICE_ORDER = "user.order.OpenOrderList" //可开发票的订单
        const val API_INVOICING = "user.user.addInvoiceRecord" //申请发票
        const val API_INVOICE_RECORD = "user.order.invoiceList" //发票列表
        const val API_INVOICE_DETAIL = "user.user.invoiceInfo" //发票详情
        /**
         * Mixed-case values such as CostEstimation and OpenOrderList are held exactly as written,
         * since this class does no case folding.
         */
        const val API_ESTIMATED_COST = "user.order.CostEstimation" //费用预估
        const val API_USER_COMMON_ADDRESS = "user.user.presetAddressList" //常用地址列表
        const val API_UPDATE_COMMON_ADDRESS = "user.user.addPresetAddress" //添加常用地址
        const val API_COMMENT = "user.user.comment" //提交评价
        const val API_CHECK_USER_PROGRESS_ORDER = "user.order.underwayOrder" //未完成的订单列表
        const val API_ORDER_DETAIL = "user.order.getOrderInfo" //获取当前订单
        const val API_REQUEST_PAY_INFO = "user.order.payMoney" //继续支付
        const val API_ADD_EMERGENCY_CONTACT = "user.base.setExtraInfo" //添加紧急联系人
        const val API_QUERY_EMERGENCY_CONTACT = "user.base.getExtraInfo" //查询紧急联系人
        const val API_FEEDBACK = "user.base.feedback" //意见反馈
        const val API_DELETE_STROKE_RECORD = "user.order.deleteOrder" //删除订单
        const val API_VERIFICATION_CODE = "user.common.smssend" //发送短信
        const val API_LOGIN = "user.base.login"        //登陆
    }
}
