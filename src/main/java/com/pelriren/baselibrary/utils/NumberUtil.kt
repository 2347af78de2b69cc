/*
 * Parses a string to Int and gives 0 for null, malformed or overflowing text.
 */
package com.pelriren.baselibrary.utils

class NumberUtil {

    companion object{
        fun string2Int(number:String?):Int{
            return try {
                number?.toInt()?:0
            }catch (e:Exception){
                0
            }
        }
    }


}
