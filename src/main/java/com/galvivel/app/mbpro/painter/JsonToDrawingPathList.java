/*
 * Turns a JSON string shaped like {"l":[item, ...]} into DrawingPath objects by reading Jackson
 * tokens in one pass. toDrawingPathList walks the list, and parseItemObject reads each item's "k"
 * object with parseKObject and its "cl" array with parseClArray. parseClArray hands each command
 * to parseCmdObject to extend one MyPath. The methods share the parser position, with each one
 * consuming tokens up to the end of its own object or array. They also share the canceled flag,
 * which makes any of them stop and return what it has so far.
 */
package com.galvivel.app.mbpro.painter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.galvivel.app.mbpro.awt.MyPath;
import com.galvivel.app.mbpro.io.data.JacksonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Drawing path list parser using Jackson.
 *
 */
public class JsonToDrawingPathList {

    /**
     * Set only by cancel() and never cleared here, so every later toDrawingPathList call on this
     * instance returns an empty list.
     */
    private boolean canceled;

    public final void cancel() {
        canceled = true;
    }

    /**
     * Each matched name is followed by nextToken() so that the getter reads the value, not the
     * name. Missing coordinates stay 0, and a missing or unknown "c" adds nothing; for example
     * {"c":1,"x0":5} calls lineTo(5, 0).
     */
    private void parseCmdObject(final JsonParser jp, final MyPath p) throws IOException {
        int command = -1;
        float x0 = 0f;
        float y0 = 0f;
        float x1 = 0f;
        float y1 = 0f;
        JsonToken jt = jp.nextToken();
        while ((jt != null) && (jt != JsonToken.END_OBJECT)) {
            if (canceled) {
                return;
            }
            if (jt == JsonToken.FIELD_NAME) {
                String fieldName = jp.getText();
                if (fieldName.equals("c")) {
                    jp.nextToken();
                    command = jp.getIntValue();
                } else if (fieldName.equals("x0")) {
                    jp.nextToken();
                    x0 = jp.getFloatValue();
                } else if (fieldName.equals("y0")) {
                    jp.nextToken();
                    y0 = jp.getFloatValue();
                } else if (fieldName.equals("x1")) {
                    jp.nextToken();
                    x1 = jp.getFloatValue();
                } else if (fieldName.equals("y1")) {
                    jp.nextToken();
                    y1 = jp.getFloatValue();
                }
            }
            jt = jp.nextToken();
        }
        // A canceled read adds no segment built from partly read fields.
        if (canceled) {
            return;
        }
        // 2: quadTo, 0: moveTo, 1: lineTo
        if (command == 2)
            p.quadTo(x0, y0, x1, y1);
        else if (command == 0)
            p.moveTo(x0, y0);
        else if (command == 1)
            p.lineTo(x0, y0);

    }

    /**
     * Entered on the "cl" name, so the first token is START_ARRAY, which the loop passes over.
     * Each START_OBJECT after it is one command, and parseCmdObject consumes that command up to
     * its END_OBJECT.
     */
    private MyPath parseClArray(final JsonParser jp) throws IOException {
        MyPath rv = new MyPath();
        JsonToken jt = jp.nextToken();
        while ((jt != null) && (jt != JsonToken.END_ARRAY)) {
            if (canceled) {
                return rv;
            }
            if (jt == JsonToken.START_OBJECT) {
                parseCmdObject(jp, rv);
                if (canceled) {
                    return rv;
                }
            }
            jt = jp.nextToken();
        }
        return rv;
    }

    /**
     * Color, width and priority default to 0, but the inner "k" string is required. Without it, or
     * on cancel, null is returned and the caller drops the item.
     */
    private DrawingKeyForCache parseKObject(final JsonParser jp) throws IOException {
        int color = 0;
        float width = 0f;
        int priority = 0;
        String shortUuid = null;

        JsonToken jt = jp.nextToken();
        while ((jt != null) && (jt != JsonToken.END_OBJECT)) {
            if (canceled) {
                return null;
            }
            if (jt == JsonToken.FIELD_NAME) {
                String fieldName = jp.getText();
                if (fieldName.equals("c")) {
                    jp.nextToken();
                    color = jp.getIntValue();
                } else if (fieldName.equals("w")) {
                    jp.nextToken();
                    width = jp.getFloatValue();
                } else if (fieldName.equals("p")) {
                    jp.nextToken();
                    priority = jp.getIntValue();
                } else if (fieldName.equals("k")) {
                    jp.nextToken();
                    shortUuid = jp.getText();
                }
            }
            jt = jp.nextToken();
        }
        if (canceled) {
            return null;
        }
        if (shortUuid == null) {
            return null;
        }
        DrawingKeyForCache rv = new DrawingKeyForCache(color, width, priority,
                shortUuid);
        return rv;
    }

    /**
     * The first item is entered before its START_OBJECT and later items after it; either way the
     * loop ends on the item's END_OBJECT. A missing "cl" leaves the path null in the result.
     */
    private DrawingPath parseItemObject(final JsonParser jp) throws IOException {
        DrawingKeyForCache dk = null;
        MyPath p = null;
        JsonToken jt = jp.nextToken();
        while ((jt != null) && (jt != JsonToken.END_OBJECT)) {
            if (canceled) {
                return null;
            }
            if (jt == JsonToken.FIELD_NAME) {
                String fieldName = jp.getText();
                if (fieldName.equals("k")) {
                    dk = parseKObject(jp);
                    if (canceled) {
                        return null;
                    }
                } else if (fieldName.equals("cl")) {
                    p = parseClArray(jp);
                    if (canceled) {
                        return null;
                    }
                }
            }
            jt = jp.nextToken();
        }
        if (canceled) {
            return null;
        }
        if (dk == null) {
            return null;
        }
        return new DrawingPath(dk, p);
    }

    public final List<DrawingPath> toDrawingPathList(final String json) {
        List<DrawingPath> rv = new ArrayList<>();
        JsonParser jp = null;
        try {
            jp = JacksonUtils.JSON_FACTORY.createParser(json);
            // JSON 문자열의 시작이 curly brace({)가 아니면 파싱을 더이상 진행하지 않는다.
            if (jp.nextToken() != JsonToken.START_OBJECT)  {
                return rv;
            }
            // That first field name is consumed without checking that it is "l". The token after
            // it is taken as the list's opening bracket.
            jp.nextToken();/** read "l" key */
            // 리스트 파싱 시작.
            JsonToken jt = jp.nextToken();// 리스트의 square bracket( [ ) 확인.
            // For {"l":[]}, parseItemObject reads END_ARRAY and then the root END_OBJECT and
            // returns null. The next token is then null, so the result is empty.
            while ((jt != null) && (jt != JsonToken.END_ARRAY)) {
                DrawingPath dp = parseItemObject(jp);
                if (canceled) {
                    return rv;
                }
                if (dp != null) {
                    rv.add(dp);
                }
                jt = jp.nextToken();
            }
        } catch (Exception ex) {
            // Any failure, malformed JSON included, is printed, and the items read before it are
            // still returned.
            ex.printStackTrace();
        } finally {
            try {
                if (jp != null) {
                    jp.close();
                }
            } catch (IOException e) {
            }
        }

        return rv;
    }

}
