package com.obtetro.coloringbynumber.component;

/**
 * Why a rewarded ad was requested, so the reward result knows what to grant.
 */
public enum RewardCategory {
    NONE,
    EDIT_COLOR_HINT_LEFT,
    EDIT_COLOR_HINT_POPUP,
    EDIT_COLOR_HINT_TOP,
    PURCHASE_REWARD,
    TEMPLATE,
    TEMPLATE_SIMPLE,
    WATER_MARK
}
