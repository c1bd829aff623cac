// Stand-in for the crypto library's shaded protobuf runtime; encodes and parses with protobuf-javalite.
package com.google.crypto.tink.shaded.protobuf

import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.TreeMap

/** Malformed protobuf bytes. */
class B_2(message: String?) : IOException(message)

/** The extension registry. */
class q_2 {
    companion object {
        private val EMPTY = q_2()

        @JvmStatic
        fun a() = EMPTY
    }
}

/** Immutable bytes. */
open class i_2(@JvmField val bytes: ByteArray) {
    class f_2(bytes: ByteArray) : i_2(bytes)

    companion object {
        @JvmStatic
        fun d(offset: Int, length: Int, bytes: ByteArray) = f_2(bytes.copyOfRange(offset, offset + length))
    }
}

/** A message: its fields by number, encoded as protobuf. */
abstract class y_2 {
    @JvmField
    val fields = TreeMap<Int, Any>()

    fun a(): i_2 {
        val out = ByteArrayOutputStream()
        val coded = CodedOutputStream.newInstance(out)
        for ((number, value) in fields) {
            when (value) {
                is Number -> coded.writeInt64(number, value.toLong())
                is Enum<*> -> coded.writeEnum(number, value.ordinal)
                is String -> coded.writeString(number, value)
                is i_2 -> coded.writeByteArray(number, value.bytes)
                is y_2 -> coded.writeByteArray(number, value.a().bytes)
            }
        }
        coded.flush()
        return i_2(out.toByteArray())
    }

    fun int(number: Int) = (fields[number] as Number?)?.toInt() ?: 0

    /** Builds [b]; k() copies it before a write once h() has handed it out. */
    class a_2(@JvmField var b: y_2) {
        private var built = false

        fun k() {
            if (built) {
                val copy = b.javaClass.getDeclaredConstructor().newInstance()
                copy.fields.putAll(b.fields)
                b = copy
                built = false
            }
        }

        fun h(): y_2 {
            built = true
            return b
        }
    }

    companion object {
        /** Reads [bytes] into [message]: varints as numbers, length-delimited fields as bytes. */
        @JvmStatic
        @Throws(B_2::class)
        fun <T : y_2> parse(message: T, bytes: i_2): T {
            try {
                val input = CodedInputStream.newInstance(bytes.bytes)
                while (true) {
                    val tag = input.readTag()
                    if (tag == 0) return message
                    when (tag and 7) {
                        0 -> message.fields[tag ushr 3] = input.readInt64()
                        2 -> message.fields[tag ushr 3] = i_2(input.readByteArray())
                        else -> input.skipField(tag)
                    }
                }
            } catch (e: IOException) {
                throw B_2(e.message)
            }
        }
    }
}
