package com.zalvivio.network.car.model

/**
 * 常见问题的一条：标题、答案与是否收起
 */
class CommonProblem(val title: String, val content: String, var isCollapsed: Boolean)
