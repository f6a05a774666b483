/*
 * Subclass that sets up MainActivity's views and helpers at runtime through AndroidAnnotations.
 * onCreate makes its own OnViewChangedNotifier current while init_ registers this activity and
 * fills in the preference, REST and payment helpers. It then runs the parent onCreate, restores
 * the previous notifier and sets the layout. Each setContentView variant fires the notifier, which
 * calls onViewChanged to look up views, attach click handlers and call init. IntentBuilder_ builds
 * intents that launch this subclass from a context or from either kind of fragment.
 */
package com.bradatia.android.bradatia;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.bradatia.android.bradatia.data.SharedPrefs_;
import com.bradatia.android.bradatia.route.PaymentAPI_;
import com.bradatia.android.bradatia.route.RestAPI_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be restored after
        // the parent onCreate, and the registration in init_ lands on this activity's own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Runs before super.onCreate, so api and the other helpers exist before any parent code
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means view binding and init run only after the parent onCreate
        // has finished.
        setContentView(R.layout.activity_main_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier find views without knowing this class; the return type is inferred
        // from the caller's target.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These three are inherited fields; getSetting in MainActivity relies on api being set
        // here.
        this.sharedPreferences = SharedPrefs_.getInstance_(this);
        this.api = RestAPI_.getInstance_(this);
        this.paymentAPI = PaymentAPI_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super.setContentView, so the views exist when onViewChanged looks them
        // up.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the layout lacks the id, so each listener below is attached
        // only for views that were found.
        this.lbImei = hasViews.internalFindViewById(R.id.lbImei);
        this.tv_title = hasViews.internalFindViewById(R.id.tv_title);
        this.btnFabLiveChat = hasViews.internalFindViewById(R.id.btnFabLiveChat);
        this.ll_free = hasViews.internalFindViewById(R.id.ll_free);
        this.ll_paid = hasViews.internalFindViewById(R.id.ll_paid);
        this.btnImeiUnlockService = hasViews.internalFindViewById(R.id.btnImeiUnlockService);
        this.llOrderStatus = hasViews.internalFindViewById(R.id.llOrderStatus);
        this.btnFaq = hasViews.internalFindViewById(R.id.btnFaq);
        this.llContact = hasViews.internalFindViewById(R.id.llContact);
        // Kept as a local, since MainActivity has no field for this button.
        View view_btnLiveChat = hasViews.internalFindViewById(R.id.btnLiveChat);
        if (this.ll_free != null) {
            this.ll_free.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.ll_free();
                }
            });
        }
        if (this.ll_paid != null) {
            this.ll_paid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.ll_paid();
                }
            });
        }
        if (this.btnImeiUnlockService != null) {
            this.btnImeiUnlockService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnImeiUnlockService();
                }
            });
        }
        if (this.btnFaq != null) {
            this.btnFaq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnFaq();
                }
            });
        }
        if (this.llContact != null) {
            this.llContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.llContact();
                }
            });
        }
        if (this.llOrderStatus != null) {
            this.llOrderStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.llOrderStatus();
                }
            });
        }
        if (view_btnLiveChat != null) {
            view_btnLiveChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnLiveChat();
                }
            });
        }
        if (this.btnFabLiveChat != null) {
            this.btnFabLiveChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnFabLiveChat();
                }
            });
        }
        // Runs after all views are bound because init writes lbImei, tv_title and btnFabLiveChat;
        // the bInitialized flag makes the second call return at once.
        init();
        init();
    }

    /**
     * Fluent launcher for MainActivity_ that remembers which fragment, if any, should start it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then an Activity context; a plain
            // context can only call startActivity, so no result comes back.
            if (this.fragmentSupport_ != null) {
                this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment_ != null) {
                this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }
    }
}
