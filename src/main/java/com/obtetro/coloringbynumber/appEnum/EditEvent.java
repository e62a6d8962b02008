package com.obtetro.coloringbynumber.appEnum;

/**
 * Editor analytics events; the editors map each to its event name ("enter_editor" ...
 * "get_hint_3").
 */
public enum EditEvent {
    ENTER_EDITOR,
    QUIT_EDITOR,
    FINISH_PIC,
    ENTER_SHARING,
    QUIT_SHARING,
    TAP_SAVE,
    TAP_SHARE,
    TAP_NEXT,
    TAP_WATERMARK,
    USE_HINT,
    GET_HINT_1,
    GET_HINT_2,
    GET_HINT_3
}
