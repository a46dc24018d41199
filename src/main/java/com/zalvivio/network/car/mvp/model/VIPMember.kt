/*
 * Models a server response that Gson fills from JSON by the SerializedName keys: the result holds
 * the current member's details and a list of membership levels, each carrying its own list of
 * rules. All the classes are Serializable, so a parsed response can be stored or passed around as
 * one object.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VIPMember : BaseResult(),Serializable {
    @SerializedName("result")
    var result: Result? = null

    /**
     * Both fields stay null when the response omits their keys, so callers must check them before
     * use.
     */
    inner class Result:Serializable{
        @SerializedName("member_info")//会员信息
        var memberInfo:Member?=null

       @SerializedName("level_list")//等级列表
        var levelList: ArrayList<Level>?  = null
    }

    inner class Member:Serializable{
        @SerializedName("level_id")
        var levelId = ""
        @SerializedName("level_type")
        var levelType = ""
        @SerializedName("level_name")
        var levelName = ""
        @SerializedName("card_sn")
        var cardSn = ""
        @SerializedName("member_point")
        var memberPoint = ""
    }

    /**
     * Each level nests its own rule list, which stays null if the level carries none.
     */
    inner class Level:Serializable{
        @SerializedName("level_id")
        var levelId = ""
        @SerializedName("level_type")
        var levelType = ""
        @SerializedName("level_name")
        var levelName = ""
        @SerializedName("rule_id")
        var ruleId = ""
        @SerializedName("rule_list")
        var ruleList:ArrayList<Rule>? = null
    }

    inner class Rule:Serializable{
        @SerializedName("id")
        var id = ""
        @SerializedName("rule_name")
        var ruleName = ""
        @SerializedName("rule_icon")
        var ruleIcon = ""
        /**
         * Kept as an integer flag, unlike the other fields, which are strings.
         */
        @SerializedName("is_permission")
        var isPermission = 0
    }
}
