/*
 * Wraps a SpannableString so that styled text can pass through Java serialization. writeObject
 * flattens the text and its spans into a Parcel and stores the marshalled bytes, and readObject
 * rebuilds a SpannableString from those bytes. Equality and hashing compare the plain text plus
 * each span's start, end and flags. Every other Spanned and CharSequence call is delegated to the
 * wrapped value.
 */
package com.lansalor.ui.richtext

import android.annotation.SuppressLint
import android.os.Parcel
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * value is a var because readObject replaces it during deserialization.
 */
class SerializableSpannedString(internal var value: SpannableString) : Spanned, CharSequence, Serializable {

    override val length: Int
        get() = value.length

    override operator fun get(index: Int) = value.get(index)


    @SuppressLint("WrongConstant")
    @Throws(IOException::class)
    private fun writeObject(stream: ObjectOutputStream) {

        val parcel = Parcel.obtain()
        TextUtils.writeToParcel(value, parcel, 0)
        // Only the byte array is written, so readObject must read exactly one object back.
        stream.writeObject(parcel.marshall())
        parcel.recycle()
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(stream: ObjectInputStream) {
        val bytes = stream.readObject() as ByteArray

        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the read position at the end of the data, so it is rewound before the
        // creator reads from it.
        parcel.setDataPosition(0)

        // The cast fails with a ClassCastException if the creator returns any CharSequence type
        // other than SpannableString.
        value = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel) as SpannableString
        parcel.recycle()
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SerializableSpannedString

        if (value.toString() != other.value.toString()) return false

        // Spans are compared in the order getSpans returns them, and only by position and flags,
        // so two strings whose spans have different types but the same ranges count as equal.
        val spans = this.value.getSpans(0, this.value.length, Any::class.java)
        val otherSpans = other.value.getSpans(0, other.value.length, Any::class.java)
        if (spans.size != otherSpans.size) return false

        return spans.asSequence().zip(otherSpans.asSequence())
            .all {
                this.value.getSpanStart(it.first) == other.value.getSpanStart(it.second) &&
                        this.value.getSpanEnd(it.first) == other.value.getSpanEnd(it.second) &&
                        this.value.getSpanFlags(it.first) == other.value.getSpanFlags(it.second)
            }
    }

    override fun hashCode(): Int {
        // The hash mixes the same fields that equals compares, so equal instances produce equal
        // hashes.
        var result = value.toString().hashCode()
        result = 31 * result + value.length

        val spans = this.value.getSpans(0, this.value.length, Any::class.java)
        spans.forEach {
            result = 31 * result + value.getSpanStart(it)
            result = 31 * result + value.getSpanEnd(it)
            result = 31 * result + value.getSpanFlags(it)
        }

        return result
    }


    override fun subSequence(startIndex: Int, endIndex: Int) = value.subSequence(startIndex, endIndex)


    override fun <T> getSpans(start: Int, end: Int, type: Class<T>): Array<T> = value.getSpans(start, end, type)

    override fun getSpanStart(tag: Any) = value.getSpanStart(tag)
    override fun getSpanEnd(tag: Any) = value.getSpanEnd(tag)
    override fun getSpanFlags(tag: Any) = value.getSpanFlags(tag)
    override fun nextSpanTransition(start: Int, limit: Int, type: Class<*>) =
        value.nextSpanTransition(start, limit, type)

    override fun toString(): String = value.toString()
}
