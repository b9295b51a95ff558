/*
 * Wraps a JSONObject that carries an operation outcome code, an optional yes/no answer, optional
 * info text and any extra string fields. The factories build fresh results, and the from methods
 * wrap parsed JSON. Setters change the shared object and return this for chaining. The yes/no and
 * outcome getters read required keys and throw JSONException when a key is absent. getInfo and get
 * return "" when their key is missing.
 */
package renteno.baseapp.util;

import org.json.JSONException;
import org.json.JSONObject;

public class OpResult
{
    private static final String Key_Op_Result_Type = "key_ort";

    private static final String Key_Result_Type = "key_rt";

    private static final String Key_Info = "key_info";

    public static final int Op_Succeeded = 0;

    public static final int Op_Failed = 1;

    public static final int Result_Yes = 6;

    public static final int Result_No = 7;

    protected JSONObject mJSONObject;

    protected OpResult(int opResultType) throws JSONException
    {
        mJSONObject = new JSONObject();
        mJSONObject.put(Key_Op_Result_Type, opResultType);
    }

    /**
     * Wraps the given object without copying, so later puts also change the caller's object.
     */
    public OpResult(JSONObject obj)
    {
        mJSONObject = obj;
    }

    public static OpResult from(String string) throws JSONException
    {
        return new OpResult(new JSONObject(string));
    }

    public static OpResult from(JSONObject msg) throws JSONException
    {
        // Reads the message's "opResult" field as text and parses that as the result JSON.
        return new OpResult(new JSONObject(msg.getString("opResult")));
    }

    public static OpResult ofSucceeded() throws JSONException
    {
        return new OpResult(Op_Succeeded);
    }

    public static OpResult ofFailed() throws JSONException
    {
        return new OpResult(Op_Failed);
    }

    /**
     * The operation itself is marked succeeded; "no" is only its answer.
     */
    public static OpResult ofNo() throws JSONException
    {
        OpResult result = new OpResult(Op_Succeeded);
        result.no();
        return result;
    }

    public static OpResult ofYes() throws JSONException
    {
        OpResult result = new OpResult(Op_Succeeded);
        result.yes();
        return result;
    }

    /**
     * Overwrites an existing key, including the internal ones such as "key_info".
     */
    public OpResult put(String key, String value) throws JSONException
    {
        mJSONObject.put(key, value);
        return this;
    }

    public OpResult yes() throws JSONException
    {
        mJSONObject.put(Key_Result_Type, Result_Yes);
        return this;
    }

    public OpResult no() throws JSONException
    {
        mJSONObject.put(Key_Result_Type, Result_No);
        return this;
    }

    public OpResult info(String info) throws JSONException
    {
        mJSONObject.put(Key_Info, info);
        return this;
    }

    public boolean isYes() throws JSONException
    {
        // Throws JSONException when no yes/no was set, e.g. ofSucceeded().isYes().
        return mJSONObject.getInt(Key_Result_Type) == Result_Yes;
    }

    public boolean isNo() throws JSONException
    {
        return mJSONObject.getInt(Key_Result_Type) == Result_No;
    }

    public boolean hasSucceeded() throws JSONException
    {
        return mJSONObject.getInt(Key_Op_Result_Type) == Op_Succeeded;
    }

    public boolean hasFailed() throws JSONException
    {
        return mJSONObject.getInt(Key_Op_Result_Type) == Op_Failed;
    }

    public String getInfo() throws JSONException
    {
        return mJSONObject.has(Key_Info) ? mJSONObject.getString(Key_Info) : "";
    }

    public String get(String key) throws JSONException
    {
        return mJSONObject.has(key) ? mJSONObject.getString(key) : "";
    }

    @Override
    public String toString()
    {
        return mJSONObject.toString();
    }

    public JSONObject getJSONObject()
    {
        return mJSONObject;
    }
}
