/*
 * Returns null as the content type for any item, so all rows share one type.
 */
package com.solnerix.app.presentation.story

internal object SectionNoContentType : Function1<
    Any?,
    Void?,
  > {
  override fun invoke(it: Any?): Void? = null
}
