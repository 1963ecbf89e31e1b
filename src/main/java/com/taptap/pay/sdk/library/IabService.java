/*
 * Checks that an installed billing app is the expected one, binds to its billing service and asks
 * it for a license check. The constructor loads the package named by getPackageName(), reads its
 * icon and optional label, and throws unless the SHA-1 fingerprint of its first signing
 * certificate equals SHA1CERT. connect() binds to that package's service and blocks for up to two
 * seconds. checkLicense() then uses the bound interface, also blocks, and records license times in
 * Settings on success. destroy() clears the shared connection and service fields, so a later
 * connect() binds afresh.
 */
package com.taptap.pay.sdk.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.service.callback.aidl.IInAppBillingService;
import app.service.callback.ResultCallback;

import com.taptap.pay.sdk.library.exceptions.TapTapBaseException;
import com.taptap.pay.sdk.library.exceptions.TapTapConnectException;
import com.taptap.pay.sdk.library.exceptions.TapTapNotInstalledException;
import com.taptap.pay.sdk.library.exceptions.TapTapSignatureCheckException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class IabService {
  private Drawable iconDrawable = null;
  private CharSequence label;
  private ServiceConnection connection = null;

  public final Drawable getIcon() {
    return iconDrawable;
  }

  public final CharSequence getLabel() {
    return label;
  }

  private IInAppBillingService inAppBillingService;
  public Activity activity;
  private PackageManager pm;

  @SuppressLint("PackageManagerGetSignatures")
  public IabService(Activity activity) throws TapTapBaseException {
      this.activity = activity;
      pm = activity.getPackageManager();
      //获取已安装的tapTap API,获取图标与名字
      PackageInfo packageInfo = null;
      try {
          // API 28 and later read signers through GET_SIGNING_CERTIFICATES and signingInfo; older
          // versions use GET_SIGNATURES. signatureRight splits on the same API level, so the two
          // branches must stay in step.
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
              packageInfo = pm.getPackageInfo(getPackageName(),
                      PackageManager.GET_SIGNING_CERTIFICATES | PackageManager.GET_META_DATA);
          } else {
              packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA);
          }
          if (packageInfo != null) {
              iconDrawable = packageInfo.applicationInfo.loadIcon(pm);
              // Any exception in this block is only logged. Failure is decided afterwards by
              // whether packageInfo was assigned, so an error while reading the icon or label
              // still lets the signature check run.
              Bundle bundle = packageInfo.applicationInfo.metaData;
              if (bundle.containsKey("taptap_sdk_label")) {
                  label = bundle.getCharSequence("taptap_sdk_label");
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      // An absent package makes getPackageInfo throw; the catch above swallows that, leaving
      // packageInfo null so it surfaces here as TapTapNotInstalledException.
      if (packageInfo == null) {
          throw new TapTapNotInstalledException(getPackageName() + " not installed");
      }
      if (!signatureRight(packageInfo)) {
          throw new TapTapSignatureCheckException("Signature Error");
      }
  }

    /**
     * Only the first signer is compared. Its bytes are parsed as an X.509 certificate, re-encoded,
     * hashed with SHA-1 and formatted as colon-separated uppercase hex. Any failure at any step
     * yields false, which makes the constructor throw TapTapSignatureCheckException.
     */
    private boolean signatureRight(PackageInfo packageInfo) {
        Signature[] sign = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            sign = signingInfo.getApkContentsSigners();
        } else {
            sign = packageInfo.signatures;
        }

        if (sign == null || sign.length == 0) {
            return false;
        }
        byte[] bytes = sign[0].toByteArray();
        InputStream is = new ByteArrayInputStream(bytes);
        CertificateFactory cf = null;
        X509Certificate cert = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cf == null) {
            return false;
        }
        try {
            cert = (X509Certificate) cf.generateCertificate(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cert == null) {
            return false;
        }
        String certStr = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert.getEncoded());
            certStr = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(certStr)) {
            return false;
        } else {
            if (TextUtils.equals(certStr.trim(), SHA1CERT)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Must match byte2HexFormatted output exactly: 20 uppercase hex pairs joined by colons, one
     * pair per SHA-1 digest byte.
     */
    private static final String SHA1CERT = "A9:99:C3:23:96:07:DC:BC:9C:7A:2B:49:52:4B:27:BA:14:BA:21:D5";

    private String byte2HexFormatted(byte arr[]) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so (byte)0xA9 gives "ffffffa9" and
            // only the last two characters are kept; a small value such as 0x07 gives "7" and gets
            // a leading zero. Bytes 0x0A,0xFF therefore format as "0A:FF".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1)
                h = "0" + h;
            if (l > 2)
                h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1))
                str.append(':');
        }
        return str.toString();
    }

    /**
     * Names the package whose certificate is checked and whose service connect() binds; it is also
     * called from the constructor.
     */
    public abstract String getPackageName();

  /**
   * 连接TapTap PAY Service
   * 当前为同步的阻塞方法，请在异步线程中进行调用，可以在获取连接后尽快发起支付请求
   * 调用destroy()释放连接，只有在获取false返回值的时候可以不用调用
   */
  public boolean connect() throws TapTapBaseException {
      //当前存在连接，且service未释放
      if (connection != null && inAppBillingService != null) {
          // An existing binding is reused only while both fields are set; once
          // onServiceDisconnected clears the interface, the call falls through and binds again
          // with a new connection.
          return true;
      }
      // ServiceConnection callbacks arrive on the main thread, so waiting there would block the
      // very callback that ends the wait.
      if (Looper.myLooper() == Looper.getMainLooper()) {
          throw new RuntimeException("Must not called on main thread");
      }
      final AtomicBoolean result = new AtomicBoolean(false);
      final Object lock = new Object();
      // The lock is held from before bindService until wait() releases it. A notify from
      // onServiceConnected therefore cannot happen before this thread is waiting; the callback
      // blocks on the monitor until then.
      synchronized (lock) {
          connection = new ServiceConnection() {
              @Override
              public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                  inAppBillingService = IInAppBillingService.Stub.asInterface(iBinder);
                  result.set(true);
                  synchronized (lock) {
                      lock.notify();
                  }
              }

              @Override
              public void onServiceDisconnected(ComponentName componentName) {
                  inAppBillingService = null;
                  synchronized (lock) {
                      lock.notify();
                  }
              }
          };

          Intent intent = new Intent();
          intent.setComponent(new
                  ComponentName(getPackageName(), "com.play.taptap.service.InAppBillingService"));

          boolean ret;
          try {
              ret = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
          } catch (Exception e) {
              throw new TapTapConnectException("can not connect to service of  " + getPackageName());
          }
          if (ret) {
              try {
                  // Waits at most 2000 ms. On a timeout or a disconnect, result stays false unless
                  // onServiceConnected ran. connection stays set in that case, so destroy() still
                  // unbinds it.
                  lock.wait(2000);
              } catch (InterruptedException e) {
                  e.printStackTrace();
              }
          } else {
              //释放
              connection = null;
              result.set(false);
          }
      }
      return result.get();
  }

  /**
   * Returns false without any remote call unless connect() has set the service interface.
   * Otherwise it sends a request carrying this app's package name and waits up to 2000 ms; result
   * starts at 1, so a timeout counts as unlicensed.
   */
  public boolean checkLicense() {
      if (Looper.myLooper() == Looper.getMainLooper()) {
          throw new RuntimeException("Must not called on main thread");
      }
      boolean hasLicensed = false;
      if (inAppBillingService != null) {
          final AtomicInteger result = new AtomicInteger(1);
          //当值为0时发放，不为0时无正版授权
          final Object lock = new Object();
          try {
              // The lock is not held during this call. A reply that comes before the wait below
              // still counts, because result is set before notify; the wait then just lasts the
              // full 2000 ms.
              inAppBillingService.checkLicense(3, activity.getPackageName(), 0,
                      new ResultCallback.ResultCallbackStub() {
                          @Override
                          public void onResultBack(int i) throws RemoteException {
                              result.set(i);
                              synchronized (lock) {
                                  lock.notify();
                              }
                          }
                      });
          } catch (RemoteException e) {
              // A remote failure reaches callers as an unchecked RuntimeException, not as a false
              // return.
              throw new RuntimeException(e);
          }
          synchronized (lock) {
              try {
                  lock.wait(2000);
              } catch (InterruptedException e) {
                  e.printStackTrace();
              }
          }
          //0 无检查错误
          hasLicensed = (0 == result.get());

          // The first success stores the first license time. A later success stores the second
          // time once, and only after the first exists. Neither value is overwritten afterwards,
          // and both feed Settings.getLicensed.
          if (hasLicensed) {
            if (Settings.getLicensedDate(activity) == 0) {
              Settings.setLicensedDate(activity);
            } else {
              if (Settings.getLicensedDateAfterFiveDays(activity) == 0) {
                Settings.setLicensedDateAfterFiveDays(activity);
              }
            }
          }
      }

      return hasLicensed;
  }

    /**
     * 解绑服务并释放连接
     */
    public void destroy() {
        Log.e("IabService", "destroy");
        if (connection != null) {//先解绑原来的
            activity.unbindService(connection);
            connection = null;
            // Clearing the interface makes checkLicense return false and makes the next connect()
            // bind anew.
            inAppBillingService = null;
        }
    }

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public abstract void openTapTap();
}
