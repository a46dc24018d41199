package com.zalvivio.network.car.model

//  LatitudeAndLongitude时纬度和经度
class LatitudeAndLongitude
