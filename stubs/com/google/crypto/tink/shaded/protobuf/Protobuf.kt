// Stand-in for the crypto library's shaded protobuf messages; encodes and parses with protobuf-javalite.
package com.google.crypto.tink.shaded.protobuf

import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.InvalidProtocolBufferException
import java.util.TreeMap

/** A message: its fields by number, encoded as protobuf. */
abstract class GeneratedMessageLite {
    @JvmField
    val fields = TreeMap<Int, Any>()

    fun toByteString(): ByteString {
        val out = ByteString.newOutput()
        val coded = CodedOutputStream.newInstance(out)
        for ((number, value) in fields) {
            when (value) {
                is Number -> coded.writeInt64(number, value.toLong())
                is Enum<*> -> coded.writeEnum(number, value.ordinal)
                is String -> coded.writeString(number, value)
                is ByteString -> coded.writeBytes(number, value)
                is GeneratedMessageLite -> coded.writeBytes(number, value.toByteString())
            }
        }
        coded.flush()
        return out.toByteString()
    }

    fun int(number: Int) = (fields[number] as Number?)?.toInt() ?: 0

    /** Builds [instance]; copyOnWrite() copies it before a write once build() has handed it out. */
    class Builder(@JvmField var instance: GeneratedMessageLite) {
        private var built = false

        fun copyOnWrite() {
            if (built) {
                val copy = instance.javaClass.getDeclaredConstructor().newInstance()
                copy.fields.putAll(instance.fields)
                instance = copy
                built = false
            }
        }

        fun build(): GeneratedMessageLite {
            built = true
            return instance
        }
    }

    companion object {
        /** Reads [bytes] into [message]: varints as numbers, length-delimited fields as bytes. */
        @JvmStatic
        @Throws(InvalidProtocolBufferException::class)
        fun <T : GeneratedMessageLite> parse(message: T, bytes: ByteString): T {
            val input = bytes.newCodedInput()
            while (true) {
                val tag = input.readTag()
                if (tag == 0) return message
                // Generated protobuf parsers decode each field by its declared type, but this stub
                // keeps every varint as a Long and every length-delimited field, nested messages
                // and strings included, as raw ByteString, and skips all other wire types.
                when (tag and 7) {
                    0 -> message.fields[tag ushr 3] = input.readInt64()
                    2 -> message.fields[tag ushr 3] = input.readBytes()
                    else -> input.skipField(tag)
                }
            }
        }
    }
}
