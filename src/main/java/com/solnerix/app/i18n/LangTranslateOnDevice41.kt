package com.solnerix.app.i18n

private object LangTranslateOnDevice41 : (Lang.Download) -> Lang.Download {
    /**
     * Setting received equal to total marks progress as complete while installing.
     */
    override fun invoke(it: Lang.Download): Lang.Download =
        it.copy(phase = Lang.Phase.Installing, received = it.total)
}
