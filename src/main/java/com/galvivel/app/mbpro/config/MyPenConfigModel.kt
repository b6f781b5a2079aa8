/*
 * Parses a JSON string once, in init, into a fixed pen configuration: a stroke width range, three
 * colours, three stroke widths and a colour list for each of three pens. Each getter returns the
 * value stored at construction and nothing changes afterwards. A missing key or a value of the
 * wrong type makes the constructor throw JSONException, so no partly filled object is returned.
 */
package com.galvivel.app.mbpro.config

import org.json.JSONArray
import org.json.JSONObject

class MyPenConfigModel(json: String) : IPenConfigModelWithoutPage {
    override fun addChangeListener(l: PenConfigModelChangeListener) {

    }

    override fun fireModelChanged() {
    }

    private val penStrokeWidthModel: IPenStrokeWidthModel
    private val color0: Int
    private val color1: Int
    private val color2: Int
    private val strokeWidth0: Float
    private val strokeWidth1: Float
    private val strokeWidth2: Float
    private val pen0ColorModel: IPenColorModel
    private val pen1ColorModel: IPenColorModel
    private val pen2ColorModel: IPenColorModel
    override fun getPenStrokeWidthModel() = penStrokeWidthModel
    override fun getColor0() = color0
    override fun getColor1() = color1
    override fun getColor2() = color2
    override fun getStrokeWidth0() = strokeWidth0
    override fun getStrokeWidth1() = strokeWidth1
    override fun getStrokeWidth2() = strokeWidth2
    override fun getPen0ColorModel() = pen0ColorModel
    override fun getPen1ColorModel() = pen1ColorModel
    override fun getPen2ColorModel() = pen2ColorModel

    init {
        // Throws JSONException if the string is not a JSON object.
        val jsonObject = JSONObject(json)
        jsonObject.getJSONObject("penStrokeWidthModel").apply {
            // getInt accepts any JSON number and truncates it, so a "min" of 3.7 is read as 3.
            val min = getInt("min")
            val max = getInt("max")
            val value = getInt("value")
            // The arguments are passed in min, max, value order straight from the JSON, with no
            // check that min is not above max.
            penStrokeWidthModel = MyPenStrokeWidthModel(min, max, value)
        }
        jsonObject.getJSONObject("colors").apply {
            color0 = getInt("color0")
            color1 = getInt("color1")
            color2 = getInt("color2")
        }
        jsonObject.getJSONObject("strokeWidths").apply {
            // The double is narrowed to float, so a value like 0.1 becomes the nearest float
            // rather than the exact double.
            strokeWidth0 = getDouble("strokeWidth0").toFloat()
            strokeWidth1 = getDouble("strokeWidth1").toFloat()
            strokeWidth2 = getDouble("strokeWidth2").toFloat()
        }
        jsonObject.getJSONObject("penColorModels").apply {
            val c0 = getJSONArray("pen0Colors")
            // Each list keeps the JSON array's order, and an empty array gives a pen an empty
            // colour list.
            pen0ColorModel = DefaultPenColorModel(c0.toList())
            val c1 = getJSONArray("pen1Colors")
            pen1ColorModel = DefaultPenColorModel(c1.toList())
            val c2 = getJSONArray("pen2Colors")
            pen2ColorModel = DefaultPenColorModel(c2.toList())
        }
    }

    private companion object {
        /**
         * Copies elements by index into a new ArrayList, and getInt throws for any element that is
         * not numeric.
         */
        fun JSONArray.toList(): List<Int> = ArrayList<Int>().apply {
            for (i in 0 until length()) {
                add(getInt(i))
            }
        }
    }
}
