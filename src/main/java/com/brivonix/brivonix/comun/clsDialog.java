/*
 * Sends a rating to the remote API off the main thread. The task serializes its valoracion with
 * Gson and wraps it with a key from clsUtil.EncriptaMd5 in a JSON body. It then POSTs that body
 * and parses the reply. doInBackground returns true only when the reply parses and its Error field
 * reads as the text "null". Server errors are copied into a clsError on the response object, and
 * any exception gives false. Neither onPostExecute nor onCancelled acts on the outcome.
 */
package com.brivonix.brivonix.comun;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.valoracion.valoracion;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class clsDialog
{
    public static class setValoracionTask extends AsyncTask<Void, Void, Boolean>
    {
        clsRespuestaGenerica obRespuesta;
        clsError Error;
        valoracion obValoracion;
        Gson gson;
        /**
         * Each task gets fresh response and error holders, and the rating object is stored as
         * given.
         */
        public setValoracionTask(valoracion obValoracion1)
        {
            gson = new Gson();
            obRespuesta=new clsRespuestaGenerica();
            Error = new clsError();
            obValoracion=obValoracion1;
        }
        @Override
        protected Boolean doInBackground(Void... params)
        {
            String key = "";

            key=clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try
            {
                HttpPost httpPost = new HttpPost("https://api.brivonix.com/ApiRest/App/setGrabarValoracion");
                httpPost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject JsonObject = new JSONObject();
                // toJson yields a String, so the rating is sent as escaped text inside this field,
                // not as a nested JSON object.
                JsonObject.put("jsonValoracion",gson.toJson(obValoracion));
                JsonObject.put("Key",key);
                httpPost.setEntity(new StringEntity(JsonObject.toString(), "UTF-8"));
                HttpResponse resp = httpClient.execute(httpPost);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject root = new JSONObject(respStr);
                // getBoolean throws if Resultado is missing or not a boolean, which the catch
                // turns into false. The stored value does not affect the return.
                obRespuesta.Set_Resultado(root.getBoolean("Resultado"));

                // This compares the text with equals, so a "null" string read from JSON means
                // there is no error.
                if(!"null".equals(root.getString("Error").toString()))
                {
                    // Each of the four keys must be present; a missing one throws before Set_Error
                    // runs, so the error is not attached and the task returns false.
                    JSONObject JSONError = new JSONObject(root.getString("Error").toString());
                    Error.Set_ClassName(JSONError.getString("ClassName"));
                    Error.Set_Message(JSONError.getString("Message"));
                    Error.Set_MethodName(JSONError.getString("MethodName"));
                    Error.Set_StackTrace(JSONError.getString("StackTrace"));
                    obRespuesta.Set_Error(Error);
                    return false;
                }

                return true;
            }
            catch (Exception ex)
            {
                return false;
            }
            finally
            {
                // Runs on every path, including the returns inside the try, so the client's
                // connections are always released.
                httpClient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(Boolean success)
        {
        }


        @Override
        protected void onCancelled()
        {
        }
    }
}
