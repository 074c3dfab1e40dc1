/*
 * Describes BaseResponse parameterized by one given type, with no owner type, so a Retrofit
 * converter can be looked up for that generic type at runtime.
 */
package com.lansalor.networking.configurator.retrofit.adapter.base

import com.lansalor.networking.base.BaseResponse

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class BaseResponseParameterizedType(
    private val parameterType: Type
) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> = arrayOf(parameterType)

    override fun getOwnerType(): Type? = null

    override fun getRawType(): Type = BaseResponse::class.java
}
