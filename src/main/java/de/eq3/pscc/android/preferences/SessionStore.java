/*
 * Keeps session values as plain in-memory strings and controls which network the whole process is
 * bound to. The getters and setters only read and write fields that start out as empty strings, so
 * nothing is persisted. bindNetwork first withdraws any Wi-Fi request left pending by an earlier
 * call. When network use is allowed on API 21 or later, it then registers a new Wi-Fi request
 * whose callback binds the process once that network comes up. On API 21 or later, every call also
 * clears the current process binding right away.
 */
package de.eq3.pscc.android.preferences;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

class SessionStore
{
  @SuppressWarnings("SpellCheckingInspection")
  private String userName = "";
  @SuppressWarnings("SpellCheckingInspection")
  private String apTypeName = "";
  @SuppressWarnings("SpellCheckingInspection")
  private String refreshToken = "";
  @SuppressWarnings("SpellCheckingInspection")
  private String sessionId = "";
  @SuppressWarnings("SpellCheckingInspection")
  private String serverUrl = "";
  @SuppressWarnings("SpellCheckingInspection")
  private String locale = "";
  // The pending Wi-Fi request; process-wide like the binding it makes.
  private static ConnectivityManager.NetworkCallback wifiNetworkCallback = null;
  
  public String getApTypeName()
  {
    return apTypeName;
  }
  
  public String getRefreshToken()
  {
    return refreshToken;
  }
  
  public String getSessionId()
  {
    return sessionId;
  }
  
  public String getServerUrl()
  {
    return serverUrl;
  }
  
  public String getUserName()
  {
    return userName;
  }
  
  public String getLocale()
  {
    return locale;
  }
  
  public void setApTypeName(String value)
  {
    apTypeName = value;
  }
  
  public void setRefreshToken(String value)
  {
    refreshToken = value;
  }
  
  public void setSessionId(String value)
  {
    sessionId = value;
  }
  
  public void setServerUrl(String value)
  {
    serverUrl = value;
  }
  
  public void setUserName(String value)
  {
    userName = value;
  }
  
  public void setLocale(String value)
  {
    locale = value;
  }
  
  // Requests a Wi-Fi network and binds the process to it once available, or releases the process binding.
  @SuppressWarnings("deprecation")
  public void bindNetwork(Context applicationContext, boolean networkAllowed)
  {
    // API levels 21 and 23. Below 21 neither branch runs, and no request is registered.
    final int lollipop = 21;
    final int marshmallow = 23;
    final int apiVersion = Build.VERSION.SDK_INT;
    final ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A request still pending from an earlier call is withdrawn, so it cannot bind later.
    synchronized (SessionStore.class)
    {
      // The static callback is read and replaced under the class lock, the same lock onAvailable
      // takes, so a callback cannot bind while it is being withdrawn.
      if (wifiNetworkCallback != null)
      {
        connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
        wifiNetworkCallback = null;
      }
    }
    if (apiVersion >= lollipop && networkAllowed)
    {
      NetworkRequest.Builder builder;
      builder = new NetworkRequest.Builder();
      builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
      synchronized (SessionStore.class)
      {
        wifiNetworkCallback = new ConnectivityManager.NetworkCallback()
        {
          @TargetApi(marshmallow)
          @SuppressLint({"ObsoleteSdkInt", "NewApi"})
          @Override
          public void onAvailable(Network network)
          {
            synchronized (SessionStore.class)
            {
              // A callback that fires after a newer call has replaced or withdrawn it does
              // nothing, so only the latest request can bind the process.
              if (wifiNetworkCallback != this)
              {
                return;
              }
              // Cleared before the callback unregisters itself, so the next bindNetwork does not
              // withdraw it a second time.
              wifiNetworkCallback = null;
              // API 23 and later use the instance method; 21 and 22 use the static one.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
              {
                connectivityManager.bindProcessToNetwork(network);
              } else
              {
                ConnectivityManager.setProcessDefaultNetwork(network);
              }
              connectivityManager.unregisterNetworkCallback(this);
            }
          }
        };
        connectivityManager.requestNetwork(builder.build(), wifiNetworkCallback);
      }
    }
    // Runs after any new request is registered. With networkAllowed true on API 21 or later, the
    // else branch clears the binding now, and the Wi-Fi binding follows in onAvailable. For
    // example, on API 30 with networkAllowed true, setProcessDefaultNetwork(null) runs first and
    // bindProcessToNetwork(wifi) runs on availability.
    if (apiVersion >= marshmallow && !networkAllowed)
    {
      connectivityManager.bindProcessToNetwork(null);
    } else if (apiVersion >= lollipop)
    {
      ConnectivityManager.setProcessDefaultNetwork(null);
    }
  }
}
