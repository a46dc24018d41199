/*
 * Wraps the passenger app's user-side API calls so that each public method sends one request
 * through the inherited service and hands the result to a caller-supplied apply callback. Failures
 * go to an errorApply callback that always receives null. The isEn flag picks between two service
 * calls in every method. The encrypted call returns a BaseBody1 whose string result is decrypted,
 * passed through StringCipher's char-code helpers, parsed by JsonUtil into the matching Body class
 * and wrapped in a new model object; the call whose name ends in 1 returns the model directly.
 * Some subscriptions are added to the inherited compositeDisposable and others are not,
 * getDriverPoint returns its Disposable to the caller, and every callback call is wrapped so that
 * its exceptions are printed rather than rethrown.
 */
package com.zalvivio.pass.data.api;

import android.text.TextUtils;

import com.zalvivio.frame1.BaseUrlProvider;
import com.zalvivio.frame1.data.api.BaseServiceProvider;
import com.zalvivio.frame1.util.LogUtil;
import com.zalvivio.network.car.util.LogUtils;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.data.api.service.UserService;
import com.zalvivio.pass.data.model.AlipayModel;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.BaseBody1;
import com.zalvivio.pass.data.model.BookOrder;
import com.zalvivio.pass.data.model.ClientConfig_Info;
import com.zalvivio.pass.data.model.DriverPoint;
import com.zalvivio.pass.data.model.LawDetail;
import com.zalvivio.pass.data.model.LawModel;
import com.zalvivio.pass.data.model.MyJourney;
import com.zalvivio.pass.data.model.MyJourneys;
import com.zalvivio.pass.data.model.MyUnderWayOrder;
import com.zalvivio.pass.data.model.TimeAmp;
import com.zalvivio.pass.data.model.User;
import com.zalvivio.pass.data.model.UserCarConfigInfo;
import com.zalvivio.pass.data.model.WxPayModel;
import com.zalvivio.pass.util.JsonUtil;
import com.zalvivio.pass.util.StringCipher;
import com.zalvivio.pass.util.rx.IoMainTransformer;
import com.zalvivio.rx.NoOpObserver;
import com.zalvivio.rx.ObserverTransformer;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

/**
 * Every public method has the same shape: branch on isEn, call the matching service method,
 * compose with a transformer, and subscribe an observer that forwards to apply or errorApply.
 * Adding an endpoint means adding both service variants, because each branch calls a differently
 * named method. The encrypted variant's observer takes BaseBody1, and the variant ending in 1
 * takes the model type itself. The service and compositeDisposable fields come from
 * BaseServiceProvider.
 */
public class UserServiceProvider extends BaseServiceProvider<UserService> {
    // Selects the API variant whose results arrive encoded in BaseBody1.result and are decoded here
    private boolean isEn = PassengerApp.IsEncryption;

    /**
     * The base URL is read once here and passed to BaseServiceProvider along with the UserService
     * interface class, so a later change in BaseUrlProvider does not reach a provider that already
     * exists. In the same way, isEn copies PassengerApp.IsEncryption when the instance is created,
     * and later changes to that value do not switch an existing provider between variants.
     */
    public UserServiceProvider() {
        super(BaseUrlProvider.getBaseUrl(), UserService.class);
    }

    /**
     * Sends the login request. Every argument, including sign, reqSn, reqTime and shortToken, is
     * forwarded unchanged and none is computed here, so the caller must build and sign them first.
     * On success apply receives a User whose result holds the parsed User.Body; on failure
     * errorApply receives null. Both branches add their subscription to compositeDisposable, so
     * clearing that container cancels a login still in flight.
     */
    public void login(String role, String mobile, String devCode, String inviCode, String reqSn, String reqTime,
                      String deviceType, String version, String frontendType, String sign,
                      String shortToken, String api_ver, String terminal,
                      Function<User, Void> apply, Function<Void, Void> errorApply) {
        // Both login branches subscribe a DisposableObserver directly instead of the NoOpObserver
        // used by the later methods, so no base handling runs before these overrides and each of
        // the three callbacks has to be written out here.
        if (isEn) {
            compositeDisposable.add(service.login(role, mobile, devCode, inviCode, reqSn, reqTime, deviceType, version,
                                                frontendType, sign, shortToken, api_ver, terminal)
                                          .compose(new IoMainTransformer<BaseBody1>())
                                          .subscribeWith(new DisposableObserver<BaseBody1>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody1 baseBody1) {
                                                  // TextUtils.isEmpty is true for both null and a
                                                  // zero-length string. When result is either, neither
                                                  // apply nor errorApply runs, and the caller gets no
                                                  // signal at all for this response.
                                                  if (!TextUtils.isEmpty(baseBody1.result)) {
                                                      // Decoding runs from the inside out.
                                                      // StringCipher.decrypt turns result into a string,
                                                      // and toCharCodes produces a string from that.
                                                      // String.replace then removes every occurrence of
                                                      // ",0" (for example 65,0,66 becomes 65,66).
                                                      // fromCharCodes converts the rest back to text, and
                                                      // JsonUtil.parseJson reads that text as JSON into
                                                      // User.Body. These calls sit outside the try below,
                                                      // so an exception from any of them leaves onNext
                                                      // uncaught. Each encrypted branch further down
                                                      // repeats this chain with its own Body class.
                                                      User.Body body = JsonUtil
                                                              .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                                            .toCharCodes(StringCipher
                                                                                                                                 .decrypt(baseBody1.result))
                                                                                                            .replace(",0", "")),
                                                                         User.Body.class);
                                                      // The decoded body is wrapped in a new User so that
                                                      // both branches hand apply the same type. Only
                                                      // result is set on this wrapper.
                                                      User user = new User();
                                                      user.result = body;

                                                      // The callback runs inside try/catch, so an
                                                      // exception thrown by the caller's code is printed
                                                      // and does not propagate out of onNext. The Void
                                                      // that apply returns is ignored here and in every
                                                      // other callback call.
                                                      try {
                                                          apply.apply(user);
                                                      } catch (Exception e) {
                                                          e.printStackTrace();
                                                      }
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  // The message is logged before errorApply runs.
                                                  // errorApply receives null, so the caller learns
                                                  // only that the request failed, not why.
                                                  LogUtil.e("-->login exception" + e.getMessage());
                                                  try {
                                                      errorApply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }

                                              // Completion is ignored. Only onNext and onError
                                              // reach the caller.
                                              @Override
                                              public void onComplete() {

                                              }
                                          }));
        } else {
            // login1 takes the same thirteen arguments in the same order as login. Its User goes
            // to apply unchanged, with no emptiness check, and the transformer's type argument is
            // inferred from login1's return type.
            compositeDisposable.add(service.login1(role, mobile, devCode, inviCode, reqSn, reqTime, deviceType, version,
                                                 frontendType, sign, shortToken, api_ver, terminal)
                                          .compose(new IoMainTransformer<>())
                                          .subscribeWith(new DisposableObserver<User>() {
                                              @Override
                                              public void onNext(@NonNull User user) {
                                                  // In this branch any non-null User reaches apply,
                                                  // even one whose fields are empty, because nothing
                                                  // is inspected before the call.
                                                  try {
                                                      apply.apply(user);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  LogUtil.e("-->login1 onError is " + e.getMessage());
                                                  try {
                                                      errorApply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onComplete() {
                                              }
                                          }));
        }
    }

    /**
     * Requests an auth code for mobile, with frontendType and userType forwarded as given. On
     * success apply receives a BaseBody whose result is a BaseBody.Body, and on failure errorApply
     * receives null. Both branches add their subscription to compositeDisposable.
     */
    public void getAuthCode(String mobile, String frontendType, String userType
            , Function<BaseBody, Void> apply, Function<Void, Void> errorApply) {
        if (isEn) {
            compositeDisposable.add(service.getAuthCode(mobile, frontendType, userType)
                                          .compose(new IoMainTransformer<BaseBody1>())
                                          .subscribeWith(new NoOpObserver<BaseBody1>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody1 baseBody) {
                                                  // super.onNext runs first, so whatever NoOpObserver
                                                  // does with each item happens before decoding and
                                                  // before the callback. Every NoOpObserver override
                                                  // in this class keeps that order, in onError as
                                                  // well.
                                                  super.onNext(baseBody);
                                                  // As in login, an empty or null result produces no
                                                  // callback, neither apply nor errorApply.
                                                  if (!TextUtils.isEmpty(baseBody.result)) {
                                                      BaseBody.Body body = JsonUtil
                                                              .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                                            .toCharCodes(StringCipher
                                                                                                                                 .decrypt(baseBody.result))
                                                                                                            .replace(",0", "")),
                                                                         BaseBody.Body.class);
                                                      // The local named baseBody1 is the plain BaseBody
                                                      // wrapper, while the parameter named baseBody is the
                                                      // raw BaseBody1 response. The names are crossed in
                                                      // this handler.
                                                      BaseBody baseBody1 = new BaseBody();
                                                      baseBody1.result = body;
                                                      try {
                                                          apply.apply(baseBody1);
                                                      } catch (Exception e) {
                                                          e.printStackTrace();
                                                      }
                                                  }
                                              }

                                              // The base onError runs before the caller is told.
                                              // The Throwable itself is not passed on, because
                                              // errorApply receives null.
                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      errorApply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        } else {
            // In the plain branch, the BaseBody returned by getAuthCode1 is passed to apply as is,
            // with no decoding or emptiness check.
            compositeDisposable.add(service.getAuthCode1(mobile, frontendType, userType)
                                          .compose(new IoMainTransformer<BaseBody>())
                                          .subscribeWith(new NoOpObserver<BaseBody>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody baseBody) {
                                                  super.onNext(baseBody);
                                                  try {
                                                      apply.apply(baseBody);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      errorApply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }

                                          }));
        }
    }

    /**
     * Sends token and user_id and delivers the reply as a BaseBody. Both branches add their
     * subscription to compositeDisposable, and errorApply receives null on failure.
     */
    public void getLastlogintime(String token, String user_id, Function<BaseBody, Void> apply, Function<Void, Void> error_apply) {
        if (isEn) {
            compositeDisposable.add(service.getlastlogintime(token, user_id)
                                          .compose(new IoMainTransformer<BaseBody1>())
                                          .subscribeWith(new NoOpObserver<BaseBody1>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody1 baseBody) {
                                                  super.onNext(baseBody);
                                                  // Unlike login and getAuthCode, this handler has no
                                                  // emptiness check: a null or empty result goes
                                                  // straight into StringCipher.decrypt, and the
                                                  // outcome depends on that call. Any exception from
                                                  // the decode chain happens outside the try.
                                                  BaseBody.Body body = JsonUtil
                                                          .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                                        .toCharCodes(StringCipher
                                                                                                                             .decrypt(baseBody.result))
                                                                                                        .replace(",0", "")),
                                                                     BaseBody.Body.class);
                                                  BaseBody baseBody1 = new BaseBody();
                                                  baseBody1.result = body;
                                                  try {
                                                      apply.apply(baseBody1);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      error_apply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));

        } else {
            // The plain branch forwards the BaseBody from getlastlogintime1 to apply without
            // looking at its contents.
            compositeDisposable.add(service.getlastlogintime1(token, user_id)
                                          .compose(new IoMainTransformer<BaseBody>())
                                          .subscribeWith(new NoOpObserver<BaseBody>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody baseBody) {
                                                  super.onNext(baseBody);
                                                  try {
                                                      apply.apply(baseBody);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      error_apply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        }
    }

    /**
     * Sends sign, token_id and user_id, all forwarded as given, and delivers the reply as a
     * BaseBody. The handling matches getLastlogintime: decode in the encrypted branch,
     * pass-through in the plain one, and errorApply with null on failure.
     */
    public void getInviCode(String sign, String token_id, String user_id, Function<BaseBody, Void> apply,
                            Function<Void, Void> error_apply) {
        if (isEn) {
            compositeDisposable.add(service.getInViCode(sign, token_id, user_id)
                                          .compose(new IoMainTransformer<BaseBody1>())
                                          .subscribeWith(new NoOpObserver<BaseBody1>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody1 baseBody1) {
                                                  super.onNext(baseBody1);
                                                  // Same decode chain into BaseBody.Body as in login,
                                                  // again without checking result for null or
                                                  // emptiness first.
                                                  BaseBody.Body body = JsonUtil
                                                          .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                                        .toCharCodes(StringCipher
                                                                                                                             .decrypt(baseBody1.result))
                                                                                                        .replace(",0", "")),
                                                                     BaseBody.Body.class);
                                                  // The response is wrapped in a new BaseBody named
                                                  // baseBody2 so that apply receives the same type in
                                                  // both branches.
                                                  BaseBody baseBody2 = new BaseBody();
                                                  baseBody2.result = body;
                                                  try {
                                                      apply.apply(baseBody2);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      error_apply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        } else {
            // The plain branch takes the BaseBody from getInViCode1 directly, and only its
            // subscription handle is kept in compositeDisposable.
            compositeDisposable.add(service.getInViCode1(sign, token_id, user_id)
                                          .compose(new IoMainTransformer<BaseBody>())
                                          .subscribeWith(new NoOpObserver<BaseBody>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody baseBody) {
                                                  super.onNext(baseBody);
                                                  try {
                                                      apply.apply(baseBody);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      error_apply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        }
    }

    /**
     * Sends only token_id and user_id to the service. On success apply receives the decoded or
     * direct BaseBody, and on failure errorApply receives null. Both branches add their
     * subscription to compositeDisposable.
     */
    public void sendFeedBack(String token_id, String user_id, Function<BaseBody, Void> apply, Function<Void, Void> error_apply) {
        if (isEn) {
            compositeDisposable.add(service.sendFeedback(token_id, user_id)
                                          .compose(new IoMainTransformer<BaseBody1>())
                                          .subscribeWith(new NoOpObserver<BaseBody1>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody1 baseBody2) {
                                                  super.onNext(baseBody2);
                                                  // Decoded the same way as in login. Here the
                                                  // parameter named baseBody2 is the raw BaseBody1
                                                  // response, and baseBody is the wrapper built from
                                                  // it.
                                                  BaseBody.Body body = JsonUtil
                                                          .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                                        .toCharCodes(StringCipher
                                                                                                                             .decrypt(baseBody2.result))
                                                                                                        .replace(",0", "")),
                                                                     BaseBody.Body.class);
                                                  BaseBody baseBody = new BaseBody();
                                                  baseBody.result = body;
                                                  try {
                                                      apply.apply(baseBody);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      error_apply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        } else {
            // The plain branch hands the BaseBody from sendFeedback1 straight to apply.
            compositeDisposable.add(service.sendFeedback1(token_id, user_id)
                                          .compose(new IoMainTransformer<BaseBody>())
                                          .subscribeWith(new NoOpObserver<BaseBody>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody baseBody) {
                                                  super.onNext(baseBody);
                                                  try {
                                                      apply.apply(baseBody);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      error_apply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        }
    }

    /**
     * Sends nickname with token_id and user_id. This method does no trimming, length check or null
     * check on nickname. Both branches add their subscription to compositeDisposable.
     */
    public void setNickName(String nickname, String token_id, String user_id, Function<BaseBody, Void> apply
            , Function<Void, Void> error_apply) {
        if (isEn) {
            compositeDisposable.add(service.setNickName(nickname, token_id, user_id)
                                          .compose(new IoMainTransformer<BaseBody1>())
                                          .subscribeWith(new NoOpObserver<BaseBody1>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody1 baseBody2) {
                                                  super.onNext(baseBody2);
                                                  // Same decode chain into BaseBody.Body. apply
                                                  // receives the new wrapper baseBody1, not the raw
                                                  // response parameter baseBody2.
                                                  BaseBody.Body body = JsonUtil
                                                          .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                                        .toCharCodes(StringCipher
                                                                                                                             .decrypt(baseBody2.result))
                                                                                                        .replace(",0", "")),
                                                                     BaseBody.Body.class);
                                                  BaseBody baseBody1 = new BaseBody();
                                                  baseBody1.result = body;
                                                  try {
                                                      apply.apply(baseBody1);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      error_apply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        } else {
            // setNickName1 returns a BaseBody, which goes to apply unchanged.
            compositeDisposable.add(service.setNickName1(nickname, token_id, user_id)
                                          .compose(new IoMainTransformer<BaseBody>())
                                          .subscribeWith(new NoOpObserver<BaseBody>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody baseBody) {
                                                  super.onNext(baseBody);
                                                  try {
                                                      apply.apply(baseBody);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      error_apply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        }
    }

    /**
     * Looks up a User by user_id alone. This method has no error callback. In the encrypted branch
     * a failure is logged, and in the plain branch it goes only to NoOpObserver's onError. In
     * either case apply is simply not called, so a caller waiting on it must not depend on hearing
     * back.
     */
    public void getUserInfo(String user_id, Function<User, Void> apply) {
        if (isEn) {
            compositeDisposable.add(service.getUserInfo(user_id)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody1) {
                            super.onNext(baseBody1);
                            // Both a null response and an empty result are skipped without any
                            // callback. This is the same guard getclientConfig uses, and it is
                            // stricter than the check in login.
                            if (baseBody1 != null && !TextUtils.isEmpty(baseBody1.result)) {
                                User.Body body = JsonUtil
                                        .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                      .toCharCodes(StringCipher
                                                                                                           .decrypt(baseBody1.result))
                                                                                      .replace(",0", "")),
                                                   User.Body.class);
                                User user = new User();
                                user.result = body;
                                try {
                                    apply.apply(user);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            // The log line follows super.onError, so the base handling runs first.
                            LogUtil.e("-->getUserInfo onError is " + e.getMessage());
                        }
                    }));
        } else {
            // The User from getUserInfo1 reaches apply without a null or emptiness check, so the
            // two branches differ in which responses produce a callback.
            compositeDisposable.add(service.getUserInfo1(user_id)
                    .compose(new IoMainTransformer<User>())
                    .subscribeWith(new NoOpObserver<User>() {
                        @Override
                        public void onNext(@NonNull User user) {
                            super.onNext(user);
                            try {
                                apply.apply(user);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Failures end here after the base handling. Unlike the encrypted
                            // branch, this branch logs nothing of its own.
                            super.onError(e);
                        }
                    }));
        }
    }

    /**
     * passenger_id is an int and access_token is forwarded unchanged. apply receives a MyJourney
     * whose result is a list, because the encrypted payload decodes to a JSON array rather than a
     * single object. Both branches add their subscription to compositeDisposable.
     */
    public void getCurrentOrder(String access_token, int passenger_id, Function<MyJourney, Void> apply
            , Function<Void, Void> error_apply) {
        if (isEn) {
            compositeDisposable.add(service.getCurrentOrder(access_token, passenger_id)
                                          .compose(new IoMainTransformer<BaseBody1>())
                                          .subscribeWith(new NoOpObserver<BaseBody1>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody1 baseBody1) {
                                                  super.onNext(baseBody1);
                                                  // fromJsonList is given a Gson TypeToken because the
                                                  // target is the generic ArrayList<MyJourney.Body>.
                                                  // The anonymous TypeToken subclass keeps the element
                                                  // type, which a plain class literal would lose to
                                                  // erasure.
                                                  ArrayList<MyJourney.Body> body = JsonUtil
                                                          .fromJsonList(StringCipher
                                                                                .fromCharCodes(StringCipher
                                                                                                       .toCharCodes(StringCipher
                                                                                                                            .decrypt(baseBody1.result))
                                                                                                       .replace(",0", "")),
                                                                        new com.google.gson.reflect.TypeToken<ArrayList<MyJourney.Body>>() {
                                                                        }.getType());
                                                  MyJourney journey = new MyJourney();
                                                  journey.result = new ArrayList<>();
                                                  journey.result = body;
                                                  try {
                                                      apply.apply(journey);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      error_apply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        } else {
            // getCurrentOrder1 already returns a MyJourney, so this branch does no list parsing
            // and forwards the object as received.
            compositeDisposable.add(service.getCurrentOrder1(access_token, passenger_id)
                                          .compose(new IoMainTransformer<MyJourney>())
                                          .subscribeWith(new NoOpObserver<MyJourney>() {
                                              @Override
                                              public void onNext(@NonNull MyJourney journey) {
                                                  super.onNext(journey);
                                                  try {
                                                      apply.apply(journey);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      error_apply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        }
    }

    /**
     * Fetches one journey by user_id and the int passenger_order_id. Neither branch adds its
     * subscription to compositeDisposable, and the Disposable returned by subscribeWith is
     * discarded. Clearing that container therefore does not stop this request, and the callbacks
     * can still run afterwards.
     */
    public void getJourneyDetail(String user_id, int passenger_order_id, Function<MyJourneys, Void> apply,
                                 Function<Void, Void> error_apply) {
        if (isEn) {
            service.getJourneyDetail(user_id, passenger_order_id)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody1) {
                            super.onNext(baseBody1);
                            // Decoded as in login into a single MyJourneys.Body, not a list, then
                            // wrapped in a new MyJourneys. There is no emptiness check on result.
                            MyJourneys.Body body = JsonUtil
                                    .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                  .toCharCodes(StringCipher
                                                                                                       .decrypt(baseBody1.result))
                                                                                  .replace(",0", "")),
                                               MyJourneys.Body.class);
                            MyJourneys myJourneys = new MyJourneys();
                            myJourneys.result = body;
                            try {
                                apply.apply(myJourneys);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                error_apply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        } else {
            // The plain branch forwards the MyJourneys from getJourneyDetail1. Its subscription is
            // also left out of compositeDisposable.
            service.getJourneyDetail1(user_id, passenger_order_id)
                    .compose(new IoMainTransformer<MyJourneys>())
                    .subscribeWith(new NoOpObserver<MyJourneys>() {
                        @Override
                        public void onNext(@NonNull MyJourneys myJourneys) {
                            super.onNext(myJourneys);
                            try {
                                apply.apply(myJourneys);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                error_apply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Lists clauses for api_name, which is forwarded exactly as the caller gives it. Several
     * methods further down instead pass a fixed method-name literal. Both branches add their
     * subscription to compositeDisposable.
     */
    public void getLawClause(String api_name, Function<LawModel, Void> apply, Function<Void, Void> error_apply) {
        if (isEn) {
            compositeDisposable.add(service.getLawClause(api_name)
                                          .compose(new IoMainTransformer<BaseBody1>())
                                          .subscribeWith(new NoOpObserver<BaseBody1>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody1 baseBody1) {
                                                  super.onNext(baseBody1);
                                                  // The result is decoded as a JSON array into
                                                  // ArrayList<LawModel.Body>, using the same TypeToken
                                                  // approach as getCurrentOrder so the element type
                                                  // survives.
                                                  ArrayList<LawModel.Body> body = JsonUtil
                                                          .fromJsonList(StringCipher
                                                                                .fromCharCodes(StringCipher
                                                                                                       .toCharCodes(StringCipher
                                                                                                                            .decrypt(baseBody1.result))
                                                                                                       .replace(",0", "")),
                                                                        new com.google.gson.reflect.TypeToken<ArrayList<LawModel.Body>>() {
                                                                        }.getType());
                                                  LawModel lawModel = new LawModel();
                                                  lawModel.result = body;
                                                  try {
                                                      apply.apply(lawModel);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      error_apply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        } else {
            // The plain branch passes LawModel through. onError is written before onNext here,
            // which does not change when either one runs.
            compositeDisposable.add(service.getLawClause1(api_name)
                                          .compose(new IoMainTransformer<LawModel>())
                                          .subscribeWith(new NoOpObserver<LawModel>() {
                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      error_apply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onNext(@NonNull LawModel lawModel) {
                                                  super.onNext(lawModel);
                                                  try {
                                                      apply.apply(lawModel);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }
                                          }));
        }
    }

    /**
     * Fetches one clause by api_name and the int law_id. Neither branch has an error callback or
     * an onError override, so failures go only to NoOpObserver's onError and apply never runs.
     * Neither subscription is added to compositeDisposable.
     */
    public void getLawClauseDetail(String api_name, int law_id, Function<LawDetail, Void> apply) {
        if (isEn) {
            service.getLawClauseDetail(api_name, law_id)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody1) {
                            super.onNext(baseBody1);
                            // Decoded as in login into LawDetail.Body, without an emptiness check.
                            // An exception from the decode chain is not caught in this handler.
                            LawDetail.Body body = JsonUtil
                                    .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                  .toCharCodes(StringCipher
                                                                                                       .decrypt(baseBody1.result))
                                                                                  .replace(",0", "")),
                                               LawDetail.Body.class);
                            LawDetail lawDetail = new LawDetail();
                            lawDetail.result = body;
                            try {
                                apply.apply(lawDetail);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // getLawClauseDetail1 returns a LawDetail, which goes to apply unchanged.
            service.getLawClauseDetail1(api_name, law_id)
                    .compose(new IoMainTransformer<LawDetail>())
                    .subscribeWith(new NoOpObserver<LawDetail>() {
                        @Override
                        public void onNext(@NonNull LawDetail lawDetail) {
                            super.onNext(lawDetail);
                            try {
                                apply.apply(lawDetail);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Sends order_id with method_type, app_version and card_price. card_price is a float and is
     * forwarded without rounding or range checks. On success apply receives a BaseBody, and on
     * failure errorApply receives null. Neither branch adds its subscription to
     * compositeDisposable.
     */
    public void orderPay(String method_type, String order_id, String app_version, float card_price,
                         Function<BaseBody, Void> apply, Function<Void, Void> error_apply) {
        if (isEn) {
            // The encrypted branch decodes result into BaseBody.Body and wraps it in a new
            // BaseBody before apply runs.
            service.orderPay(method_type, order_id, app_version, card_price)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody1) {
                            super.onNext(baseBody1);
                            BaseBody.Body body = JsonUtil
                                    .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                  .toCharCodes(StringCipher
                                                                                                       .decrypt(baseBody1.result))
                                                                                  .replace(",0", "")),
                                               BaseBody.Body.class);
                            BaseBody baseBody = new BaseBody();
                            baseBody.result = body;
                            try {
                                apply.apply(baseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                error_apply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        } else {
            // orderPay1 takes the same four arguments in the same order, and its BaseBody goes to
            // apply unchanged.
            service.orderPay1(method_type, order_id, app_version, card_price)
                    .compose(new IoMainTransformer<BaseBody>())
                    .subscribeWith(new NoOpObserver<BaseBody>() {
                        @Override
                        public void onNext(@NonNull BaseBody baseBody) {
                            super.onNext(baseBody);
                            try {
                                apply.apply(baseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                error_apply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Sends a rating for order_id. score, a double, is forwarded with note, clientType and level
     * unchanged, and this method does not range-check score or level. Neither branch adds its
     * subscription to compositeDisposable.
     */
    public void submitEvaluateNow(String order_id, double score, String note, String clientType, int level,
                                  Function<BaseBody, Void> apply, Function<Void, Void> errorApply) {
        if (isEn) {
            // The encrypted branch decodes result into BaseBody.Body as in login. The callback
            // sees only the decoded body.
            service.submitEvaluateNow(order_id, score, note, clientType, level)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody1) {
                            super.onNext(baseBody1);
                            BaseBody.Body body = JsonUtil
                                    .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                  .toCharCodes(StringCipher
                                                                                                       .decrypt(baseBody1.result))
                                                                                  .replace(",0", "")),
                                               BaseBody.Body.class);
                            BaseBody baseBody = new BaseBody();
                            baseBody.result = body;
                            try {
                                apply.apply(baseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        } else {
            // The plain branch forwards submitEvaluateNow1's BaseBody to apply, and errorApply
            // receives null on failure.
            service.submitEvaluateNow1(order_id, score, note, clientType, level)
                    .compose(new IoMainTransformer<BaseBody>())
                    .subscribeWith(new NoOpObserver<BaseBody>() {
                        @Override
                        public void onNext(@NonNull BaseBody baseBody) {
                            super.onNext(baseBody);
                            try {
                                apply.apply(baseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Deletes order_id using the caller's sign, which is forwarded unchanged. On success apply
     * receives a BaseBody, and on failure errorApply receives null. Neither branch adds its
     * subscription to compositeDisposable.
     */
    public void deleteOrder(String sign, String order_id, Function<BaseBody, Void> apply, Function<Void, Void> errorApply) {
        if (isEn) {
            // The encrypted branch decodes result into BaseBody.Body without first checking it for
            // emptiness.
            service.deleteOrder(sign, order_id)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody1) {
                            super.onNext(baseBody1);
                            BaseBody.Body body = JsonUtil
                                    .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                  .toCharCodes(StringCipher
                                                                                                       .decrypt(baseBody1.result))
                                                                                  .replace(",0", "")),
                                               BaseBody.Body.class);
                            BaseBody baseBody = new BaseBody();
                            baseBody.result = body;
                            try {
                                apply.apply(baseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        } else {
            // deleteOrder1 returns a BaseBody, which is passed to apply unchanged.
            service.deleteOrder1(sign, order_id)
                    .compose(new IoMainTransformer<BaseBody>())
                    .subscribeWith(new NoOpObserver<BaseBody>() {
                        @Override
                        public void onNext(@NonNull BaseBody baseBody) {
                            super.onNext(baseBody);
                            try {
                                apply.apply(baseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Follows the same flow as deleteOrder but calls the deleteAppointmentOrder service methods.
     * The two methods differ only in which service calls they make. Neither adds its subscription
     * to compositeDisposable.
     */
    public void deleteAppointmentOrder(String sign, String order_id, Function<BaseBody, Void> apply,
                                       Function<Void, Void> errorApply) {
        if (isEn) {
            // Decoded into BaseBody.Body and wrapped in a new BaseBody, as in deleteOrder.
            service.deleteAppointmentOrder(sign, order_id)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody1) {
                            super.onNext(baseBody1);
                            BaseBody.Body body = JsonUtil
                                    .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                  .toCharCodes(StringCipher
                                                                                                       .decrypt(baseBody1.result))
                                                                                  .replace(",0", "")),
                                               BaseBody.Body.class);
                            BaseBody baseBody = new BaseBody();
                            baseBody.result = body;
                            try {
                                apply.apply(baseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        } else {
            service.deleteAppointmentOrder1(sign, order_id)
                    .compose(new IoMainTransformer<BaseBody>())
                    .subscribeWith(new NoOpObserver<BaseBody>() {
                        @Override
                        public void onNext(@NonNull BaseBody baseBody) {
                            super.onNext(baseBody);
                            try {
                                apply.apply(baseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Returns a MyJourneys like getJourneyDetail, but here passenger_order_id is a String rather
     * than an int, so the caller must pass it already formatted. Neither branch adds its
     * subscription to compositeDisposable.
     */
    public void getAppointmentDetail(String user_id, String passenger_order_id, Function<MyJourneys, Void> apply,
                                     Function<Void, Void> errorApply) {
        if (isEn) {
            // The encrypted branch decodes result into a single MyJourneys.Body and wraps it in a
            // new MyJourneys.
            service.getAppointmentDetail(user_id, passenger_order_id)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody1) {
                            super.onNext(baseBody1);
                            MyJourneys.Body body = JsonUtil
                                    .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                  .toCharCodes(StringCipher
                                                                                                       .decrypt(baseBody1.result))
                                                                                  .replace(",0", "")),
                                               MyJourneys.Body.class);
                            MyJourneys myJourneys = new MyJourneys();
                            myJourneys.result = body;
                            try {
                                apply.apply(myJourneys);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        } else {
            // getAppointmentDetail1 returns a MyJourneys, which goes to apply unchanged.
            service.getAppointmentDetail1(user_id, passenger_order_id)
                    .compose(new IoMainTransformer<MyJourneys>())
                    .subscribeWith(new NoOpObserver<MyJourneys>() {
                        @Override
                        public void onNext(@NonNull MyJourneys myJourneys) {
                            super.onNext(myJourneys);
                            try {
                                apply.apply(myJourneys);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Requests payment data for order_id, with api_name forwarded as given. On success apply
     * receives an AlipayModel whose result is an AlipayModel.Body. Neither branch adds its
     * subscription to compositeDisposable.
     */
    public void alipayMethod(String order_id, String api_name, Function<AlipayModel, Void> apply, Function<Void, Void> errorApply) {
        if (isEn) {
            // The encrypted branch decodes result as in login into AlipayModel.Body. The parameter
            // named baseBody2 is the raw response.
            service.alipayMethod(order_id, api_name)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody2) {
                            super.onNext(baseBody2);
                            AlipayModel.Body body = JsonUtil
                                    .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                  .toCharCodes(StringCipher
                                                                                                       .decrypt(baseBody2.result))
                                                                                  .replace(",0", "")),
                                               AlipayModel.Body.class);
                            AlipayModel alipayModel = new AlipayModel();
                            alipayModel.result = body;
                            try {
                                apply.apply(alipayModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        } else {
            // alipayMethod1 returns an AlipayModel, which is forwarded unchanged.
            service.alipayMethod1(order_id, api_name)
                    .compose(new IoMainTransformer<AlipayModel>())
                    .subscribeWith(new NoOpObserver<AlipayModel>() {
                        @Override
                        public void onNext(@NonNull AlipayModel alipayModel) {
                            super.onNext(alipayModel);
                            try {
                                apply.apply(alipayModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Requests payment data for order_id. amount is a String and is forwarded with api_ver and
     * shortToken, with no parsing or formatting here. Unlike alipayMethod, both branches add their
     * subscription to compositeDisposable.
     */
    public void wxPayMethod(String order_id, String amount, String api_ver, String shortToken,
                            Function<WxPayModel, Void> apply, Function<Void, Void> errorApply) {
        if (isEn) {
            // The encrypted branch decodes result into WxPayModel.Body and wraps it in a new
            // WxPayModel before calling apply.
            compositeDisposable.add(service.wxPayMethod(order_id, amount, api_ver, shortToken)
                                          .compose(new IoMainTransformer<BaseBody1>())
                                          .subscribeWith(new NoOpObserver<BaseBody1>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody1 baseBody) {
                                                  super.onNext(baseBody);
                                                  WxPayModel.Body body = JsonUtil
                                                          .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                                        .toCharCodes(StringCipher
                                                                                                                             .decrypt(baseBody.result))
                                                                                                        .replace(",0", "")),
                                                                     WxPayModel.Body.class);
                                                  WxPayModel wxPayModel = new WxPayModel();
                                                  wxPayModel.result = body;
                                                  try {
                                                      apply.apply(wxPayModel);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      errorApply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        } else {
            // wxPayMethod1 returns a WxPayModel, which goes to apply unchanged.
            compositeDisposable.add(service.wxPayMethod1(order_id, amount, api_ver, shortToken)
                                          .compose(new IoMainTransformer<WxPayModel>())
                                          .subscribeWith(new NoOpObserver<WxPayModel>() {
                                              @Override
                                              public void onNext(@NonNull WxPayModel wxPayModel) {
                                                  super.onNext(wxPayModel);
                                                  try {
                                                      apply.apply(wxPayModel);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      errorApply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }
                                          }));
        }
    }

    /**
     * Fetches a DriverPoint for access_token and user_id. The Disposable is returned to the caller
     * and is not added to compositeDisposable, so the caller owns cancellation and must dispose
     * the handle to stop the request. The request starts before this method returns.
     */
    public Disposable getDriverPoint(String access_token, String user_id, Function<DriverPoint, Void> apply,
                                     Function<Void, Void> errorApply) {
        if (isEn) {
            Disposable disposable = service.getDriverPoint(access_token, user_id)
                                       .compose(new IoMainTransformer<BaseBody1>())
                                       .subscribeWith(new NoOpObserver<BaseBody1>() {
                                           @Override
                                           public void onNext(@NonNull BaseBody1 baseBody) {
                                               super.onNext(baseBody);
                                               // Decoded as in login into DriverPoint.Body, with no
                                               // emptiness check, then wrapped in a new
                                               // DriverPoint.
                                               DriverPoint.Body body = JsonUtil
                                                       .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                                     .toCharCodes(StringCipher
                                                                                                                          .decrypt(baseBody.result))
                                                                                                     .replace(",0", "")),
                                                                  DriverPoint.Body.class);
                                               DriverPoint driverPoint = new DriverPoint();
                                               driverPoint.result = body;
                                               try {
                                                   apply.apply(driverPoint);
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               }
                                           }

                                           @Override
                                           public void onError(@NonNull Throwable e) {
                                               super.onError(e);
                                               try {
                                                   errorApply.apply(null);
                                               } catch (Exception e1) {
                                                   e1.printStackTrace();
                                               }
                                           }
                                       });
            // subscribeWith returns the observer itself, so the returned handle is the
            // NoOpObserver above.
            return disposable;
        } else {
            // In the plain branch, getDriverPoint1's DriverPoint goes to apply unchanged, and the
            // handle is returned in the same way.
            Disposable disposable = service.getDriverPoint1(access_token, user_id)
                                       .compose(new IoMainTransformer<DriverPoint>())
                                       .subscribeWith(new NoOpObserver<DriverPoint>() {
                                           @Override
                                           public void onNext(@NonNull DriverPoint driverPoint) {
                                               super.onNext(driverPoint);
                                               try {
                                                   apply.apply(driverPoint);
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               }
                                           }

                                           @Override
                                           public void onError(@NonNull Throwable e) {
                                               super.onError(e);
                                               try {
                                                   errorApply.apply(null);
                                               } catch (Exception e1) {
                                                   e1.printStackTrace();
                                               }
                                           }
                                       });
            return disposable;
        }
    }

    /**
     * Fetches base configuration using the fixed method-name literal user.base.config. There is
     * only a success callback and no onError override, so failures go to NoOpObserver's onError.
     * Neither branch adds its subscription to compositeDisposable.
     */
    public void getuserBaseConfig(Function<UserCarConfigInfo, Void> apply) {
        if (isEn) {
            service.getuserBaseConfig("user.base.config")
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody) {
                            super.onNext(baseBody);
                            // Decoded as in login into UserCarConfigInfo.Body, with no emptiness
                            // check.
                            UserCarConfigInfo.Body body = JsonUtil.parseJson(
                                    StringCipher.fromCharCodes(StringCipher
                                                                       .toCharCodes(StringCipher.decrypt(baseBody.result))
                                                                       .replace(",0", "")),
                                    UserCarConfigInfo.Body.class);
                            UserCarConfigInfo info = new UserCarConfigInfo();
                            info.result = body;
                            try {
                                apply.apply(info);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // The plain branch sends the same literal to getuserBaseConfig1 and forwards the
            // UserCarConfigInfo unchanged.
            service.getuserBaseConfig1("user.base.config")
                    .compose(new IoMainTransformer<UserCarConfigInfo>())
                    .subscribeWith(new NoOpObserver<UserCarConfigInfo>() {
                        @Override
                        public void onNext(@NonNull UserCarConfigInfo info) {
                            super.onNext(info);
                            try {
                                apply.apply(info);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Fetches client configuration using the fixed literal passenger.client.config plus clientType
     * and api_ver. There is only a success callback. Both branches add their subscription to
     * compositeDisposable.
     */
    public void getclientConfig(String clientType, String api_ver, Function<ClientConfig_Info, Void> apply) {
        if (isEn) {
            compositeDisposable.add(service.getCilentConfig("passenger.client.config", clientType, api_ver)
                                          .compose(new IoMainTransformer<BaseBody1>())
                                          .subscribeWith(new NoOpObserver<BaseBody1>() {
                                              @Override
                                              public void onNext(@NonNull BaseBody1 baseBody) {
                                                  super.onNext(baseBody);
                                                  // A null response or an empty result produces no
                                                  // callback, as in getUserInfo. This branch has no
                                                  // onError override, so failures stay with
                                                  // NoOpObserver.
                                                  if (baseBody != null && !TextUtils.isEmpty(baseBody.result)) {
                                                      ClientConfig_Info.Body body = JsonUtil
                                                              .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                                            .toCharCodes(StringCipher
                                                                                                                                 .decrypt(baseBody.result))
                                                                                                            .replace(",0", "")),
                                                                         ClientConfig_Info.Body.class);
                                                      ClientConfig_Info clientConfig_info = new ClientConfig_Info();
                                                      clientConfig_info.result = body;
                                                      try {
                                                          apply.apply(clientConfig_info);
                                                      } catch (Exception e) {
                                                          e.printStackTrace();
                                                      }
                                                  }
                                              }
                                          }));
        } else {
            // The plain branch logs the whole config before apply runs and logs the error message
            // on failure. The encrypted branch logs neither.
            compositeDisposable.add(service.getCilentConfig1("passenger.client.config", clientType, api_ver)
                                          .compose(new IoMainTransformer<ClientConfig_Info>())
                                          .subscribeWith(new NoOpObserver<ClientConfig_Info>() {
                                              @Override
                                              public void onNext(@NonNull ClientConfig_Info clientConfig_info) {
                                                  super.onNext(clientConfig_info);
                                                  // JsonUtil.toJson serialises the entire received
                                                  // object for this log line each time a config
                                                  // response arrives.
                                                  LogUtils.Companion.log("请求配置信息:" + JsonUtil.toJson(clientConfig_info));
                                                  try {
                                                      apply.apply(clientConfig_info);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }

                                              // Logging after the base handling is the only
                                              // reaction to a failure. No caller callback exists
                                              // for it.
                                              @Override
                                              public void onError(Throwable e) {
                                                  super.onError(e);
                                                  LogUtils.Companion.log("配置请求失败:" + e.getMessage());
                                              }
                                          }));
        }
    }

    /**
     * Fetches booking information using the fixed literal user.user.getappointInfo. There is only
     * a success callback and no onError override. Neither branch adds its subscription to
     * compositeDisposable.
     */
    public void getBookOrder(Function<BookOrder, Void> apply) {
        if (isEn) {
            service.getBookOrder("user.user.getappointInfo")
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody1) {
                            super.onNext(baseBody1);
                            // Decoded as in login into BookOrder.Body without an emptiness check,
                            // then wrapped in a new BookOrder.
                            BookOrder.Body body = JsonUtil
                                    .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                  .toCharCodes(StringCipher
                                                                                                       .decrypt(baseBody1.result))
                                                                                  .replace(",0", "")),
                                               BookOrder.Body.class);
                            BookOrder bookOrder = new BookOrder();
                            bookOrder.result = body;
                            try {
                                apply.apply(bookOrder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
        } else {
            // The plain branch sends the same literal to getBookOrder1 and forwards the BookOrder
            // unchanged.
            service.getBookOrder1("user.user.getappointInfo")
                    .compose(new IoMainTransformer<BookOrder>())
                    .subscribeWith(new NoOpObserver<BookOrder>() {
                        @Override
                        public void onNext(@NonNull BookOrder bookOrder) {
                            super.onNext(bookOrder);
                            try {
                                apply.apply(bookOrder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    });
        }
    }

    /**
     * Uses com.zalvivio.rx.IoMainTransformer and ObserverTransformer rather than the util
     * IoMainTransformer and NoOpObserver used elsewhere. Default observer behaviour therefore
     * comes from ObserverTransformer. The method-name literal comes first, then access_token.
     */
    public void sendEmMessage(String access_token, Function<BaseBody, Void> apply, Function<Void, Void> errorApply) {
        if (isEn) {
            // subscribe with an Observer returns void in RxJava 2, so no Disposable is kept here.
            // The request cannot be cancelled through compositeDisposable or by the caller.
            service.sendEmMessage("user.common.passengerHxUser", access_token)
                    .compose(new com.zalvivio.rx.IoMainTransformer())
                    .subscribe(new ObserverTransformer<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody1) {
                            super.onNext(baseBody1);
                            // Decoded as in login into BaseBody.Body, then wrapped in a new
                            // BaseBody for apply.
                            BaseBody.Body body = JsonUtil
                                    .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                  .toCharCodes(StringCipher
                                                                                                       .decrypt(baseBody1.result))
                                                                                  .replace(",0", "")),
                                               BaseBody.Body.class);
                            BaseBody baseBody = new BaseBody();
                            baseBody.result = body;
                            try {
                                apply.apply(baseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        } else {
            // The same raw transformer and ObserverTransformer pattern is used here. The BaseBody
            // from sendEmMessage1 goes to apply unchanged.
            service.sendEmMessage1("user.common.passengerHxUser", access_token)
                    .compose(new com.zalvivio.rx.IoMainTransformer())
                    .subscribe(new ObserverTransformer<BaseBody>() {

                        @Override
                        public void onNext(@NonNull BaseBody baseBody) {
                            super.onNext(baseBody);
                            try {
                                apply.apply(baseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Fetches a TimeAmp using the fixed literal user.common.timestamp. On success apply receives
     * the TimeAmp, and on failure errorApply receives null. Only the encrypted branch adds its
     * subscription to compositeDisposable, so clearing that container cancels that branch's
     * request but not the plain one.
     */
    public void getTimeAmp(Function<TimeAmp, Void> apply, Function<Void, Void> errorApply) {
        if (isEn) {
            compositeDisposable.add(service.getTime("user.common.timestamp")
                                          .compose(new IoMainTransformer<BaseBody1>())
                                          .subscribeWith(new NoOpObserver<BaseBody1>() {
                                              @Override
                                              public void onError(@NonNull Throwable e) {
                                                  super.onError(e);
                                                  try {
                                                      errorApply.apply(null);
                                                  } catch (Exception e1) {
                                                      e1.printStackTrace();
                                                  }
                                              }

                                              @Override
                                              public void onNext(@NonNull BaseBody1 baseBody) {
                                                  super.onNext(baseBody);
                                                  // Decoded as in login into TimeAmp.Body, with no
                                                  // emptiness check, then wrapped in a new TimeAmp.
                                                  TimeAmp.Body body = JsonUtil
                                                          .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                                        .toCharCodes(StringCipher
                                                                                                                             .decrypt(baseBody.result))
                                                                                                        .replace(",0", "")),
                                                                     TimeAmp.Body.class);
                                                  TimeAmp time = new TimeAmp();
                                                  time.result = body;
                                                  try {
                                                      apply.apply(time);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }
                                          }));
        } else {
            // This subscription is left out of compositeDisposable, unlike the encrypted branch
            // above, and its Disposable is discarded.
            service.getTime1("user.common.timestamp")
                    .compose(new IoMainTransformer<TimeAmp>())
                    .subscribeWith(new NoOpObserver<TimeAmp>() {
                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorApply.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(@NonNull TimeAmp time) {
                            super.onNext(time);
                            try {
                                apply.apply(time);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the under-way order using the fixed literal user.order.underwayOrder. There is only
     * a success callback, and both branches add their subscription to compositeDisposable. In
     * either branch a failure runs only NoOpObserver's onError and reaches no caller code.
     */
    public void getUnderWayOrder(Function<MyUnderWayOrder, Void> apply) {
        if (isEn) {
            compositeDisposable.add(service.getUnderwayOrder("user.order.underwayOrder")
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {

                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody) {
                            super.onNext(baseBody);
                            // Decoded as in login into MyUnderWayOrder.Body without checking
                            // result for emptiness.
                            MyUnderWayOrder.Body body = JsonUtil
                                    .parseJson(StringCipher.fromCharCodes(StringCipher
                                                                                  .toCharCodes(StringCipher
                                                                                                       .decrypt(baseBody.result))
                                                                                  .replace(",0", "")),
                                               MyUnderWayOrder.Body.class);
                            MyUnderWayOrder myUnderWayOrder = new MyUnderWayOrder();
                            myUnderWayOrder.result = body;
                            try {
                                apply.apply(myUnderWayOrder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                        }
                    }));
        } else {
            // The transformer's type argument is inferred from getUnderwayOrder1's return type.
            // There is no onError override, so failures stay with NoOpObserver.
            compositeDisposable.add(service.getUnderwayOrder1("user.order.underwayOrder")
                    .compose(new IoMainTransformer<>())
                    .subscribeWith(new NoOpObserver<MyUnderWayOrder>() {
                        @Override
                        public void onNext(@NonNull MyUnderWayOrder myUnderWayOrder) {
                            super.onNext(myUnderWayOrder);
                            try {
                                apply.apply(myUnderWayOrder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }));
        }
    }
}
