/*
 * Connects NewMyFragment's view fields to its inflated layout and sends taps to the fragment's
 * click handler. bind looks up each view by id in the given source, casts it to the field's type
 * and stores it on the target. Rows that also take taps get a debounced listener that forwards the
 * tapped view to onViewClicked, which picks the action by view id. unbind clears every field that
 * bind assigned. bind must run after the layout is inflated and before any field is read; the
 * fragment calls it from onCreateView and calls unbind from onDestroyView.
 */
package com.obvivan.medicine.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

/**
 * The type bound lets one binder serve NewMyFragment and any subclass of it, because the binder
 * only touches fields and the onViewClicked method declared there.
 */
public class NewMyFragment$$ViewBinder<T extends NewMyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener has to be set on the view just
        // found, before the next lookup overwrites the local.
        View view;
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        // DebouncingOnClickListener ignores further taps on any debounced view until the main
        // thread has run the re-enable it posts, so a quick double tap opens one screen, not two.
        // The listener captures target itself, not the field, and it is not removed by unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvUserinfo = finder.castView(finder.findRequiredView(source, R.id.tv_userinfo, "field 'tvUserinfo'"), R.id.tv_userinfo, "field 'tvUserinfo'");
        view = finder.findRequiredView(source, R.id.rl_bindcompanies, "field 'rlBindcompanies' and method 'onViewClicked'");
        target.rlBindcompanies = finder.castView(view, R.id.rl_bindcompanies, "field 'rlBindcompanies'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_mycompanies, "field 'rlMycompanies' and method 'onViewClicked'");
        target.rlMycompanies = finder.castView(view, R.id.rl_mycompanies, "field 'rlMycompanies'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_purchase, "field 'rlPurchase' and method 'onViewClicked'");
        target.rlPurchase = finder.castView(view, R.id.rl_purchase, "field 'rlPurchase'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_intergral, "field 'rlIntergral' and method 'onViewClicked'");
        target.rlIntergral = finder.castView(view, R.id.rl_intergral, "field 'rlIntergral'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_attention, "field 'rlAttention' and method 'onViewClicked'");
        target.rlAttention = finder.castView(view, R.id.rl_attention, "field 'rlAttention'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onViewClicked'");
        target.rlAbout = finder.castView(view, R.id.rl_about, "field 'rlAbout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onViewClicked'");
        target.rlSetting = finder.castView(view, R.id.rl_setting, "field 'rlSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These four storage views are bound without a listener. The fragment makes itself their
        // click listener once a status response shows a bound company, so their taps go to its
        // onClick instead of onViewClicked.
        target.storageLayout = finder.castView(finder.findRequiredView(source, R.id.storage_layout, "field 'storageLayout'"), R.id.storage_layout, "field 'storageLayout'");
        target.rlInwareroom = finder.castView(finder.findRequiredView(source, R.id.rl_inwareroom, "field 'rlInwareroom'"), R.id.rl_inwareroom, "field 'rlInwareroom'");
        target.rlStock = finder.castView(finder.findRequiredView(source, R.id.rl_stock, "field 'rlStock'"), R.id.rl_stock, "field 'rlStock'");
        target.rlOutwareroom = finder.castView(finder.findRequiredView(source, R.id.rl_outwareroom, "field 'rlOutwareroom'"), R.id.rl_outwareroom, "field 'rlOutwareroom'");
        view = finder.findRequiredView(source, R.id.rl_nnbundled, "field 'rlNnbundled' and method 'onViewClicked'");
        target.rlNnbundled = finder.castView(view, R.id.rl_nnbundled, "field 'rlNnbundled'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.rl_batchout, "field 'rlBatchout' and method 'onViewClicked'");
        target.rlBatchout = finder.castView(view, R.id.rl_batchout, "field 'rlBatchout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_declaration, "field 'rlDeclaration' and method 'onViewClicked'");
        target.rlDeclaration = finder.castView(view, R.id.rl_declaration, "field 'rlDeclaration'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_proxy, "field 'rlProxy' and method 'onViewClicked'");
        target.rlProxy = finder.castView(view, R.id.rl_proxy, "field 'rlProxy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_join, "field 'rlJoin' and method 'onViewClicked'");
        target.rlJoin = finder.castView(view, R.id.rl_join, "field 'rlJoin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvStoragein = finder.castView(finder.findRequiredView(source, R.id.tv_storagein, "field 'tvStoragein'"), R.id.tv_storagein, "field 'tvStoragein'");
        target.image01 = finder.castView(finder.findRequiredView(source, R.id.image01, "field 'image01'"), R.id.image01, "field 'image01'");
        // This row is wired for clicks only and has no field, which is why unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.rl_addyf, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nulls each field that bind assigned, so the fragment holds no views once its view hierarchy
     * is destroyed. The click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.ivAvatar = null;
        target.tvUserinfo = null;
        target.rlBindcompanies = null;
        target.rlMycompanies = null;
        target.rlPurchase = null;
        target.rlIntergral = null;
        target.rlAttention = null;
        target.rlAbout = null;
        target.rlSetting = null;
        target.storageLayout = null;
        target.rlInwareroom = null;
        target.rlStock = null;
        target.rlOutwareroom = null;
        target.rlNnbundled = null;
        target.tvAddress = null;
        target.rlBatchout = null;
        target.rlDeclaration = null;
        target.rlProxy = null;
        target.rlJoin = null;
        target.tvStoragein = null;
        target.image01 = null;
    }
}
