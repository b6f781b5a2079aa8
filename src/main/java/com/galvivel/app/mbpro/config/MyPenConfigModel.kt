package com.galvivel.app.mbpro.config

import org.json.JSONArray
import org.json.JSONObject

/**
 * Values are fixed at construction, so listeners are not stored and firing a change does nothing.
 */
class MyPenConfigModel(json: String) : IPenConfigModelWithoutPage {
    override fun addChangeListener(l: PenConfigModelChangeListener) {

    }

    override fun fireModelChanged() {
    }

    override val penStrokeWidthModel: IPenStrokeWidthModel
    override val color0: Int
    override val color1: Int
    override val color2: Int
    override val strokeWidth0: Float
    override val strokeWidth1: Float
    override val strokeWidth2: Float
    override val pen0ColorModel: IPenColorModel
    override val pen1ColorModel: IPenColorModel
    override val pen2ColorModel: IPenColorModel

    /**
     * Every key below is required. A missing key or a non-numeric value throws JSONException, and
     * no model is built.
     */
    init {
        val jsonObject = JSONObject(json)
        jsonObject.getJSONObject("penStrokeWidthModel").apply {
            val min = getInt("min")
            val max = getInt("max")
            val value = getInt("value")
            penStrokeWidthModel = MyPenStrokeWidthModel(min, max, value)
        }
        jsonObject.getJSONObject("colors").apply {
            color0 = getInt("color0")
            color1 = getInt("color1")
            color2 = getInt("color2")
        }
        jsonObject.getJSONObject("strokeWidths").apply {
            // JSON numbers are read as double and narrowed to Float, e.g. 2.5 becomes 2.5f.
            strokeWidth0 = getDouble("strokeWidth0").toFloat()
            strokeWidth1 = getDouble("strokeWidth1").toFloat()
            strokeWidth2 = getDouble("strokeWidth2").toFloat()
        }
        jsonObject.getJSONObject("penColorModels").apply {
            val c0 = getJSONArray("pen0Colors")
            pen0ColorModel = DefaultPenColorModel(c0.toList())
            val c1 = getJSONArray("pen1Colors")
            pen1ColorModel = DefaultPenColorModel(c1.toList())
            val c2 = getJSONArray("pen2Colors")
            pen2ColorModel = DefaultPenColorModel(c2.toList())
        }
    }

    private companion object {
        /**
         * An empty array yields an empty list, and elements keep their array order.
         */
        fun JSONArray.toList(): List<Int> = ArrayList<Int>().apply {
            for (i in 0 until length()) {
                add(getInt(i))
            }
        }
    }
}
