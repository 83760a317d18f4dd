/*
 * Styles the offerwall's custom views read from XML attributes. Each attribute enum in
 * values/attrs.xml matches these by ordinal, so their orders must stay the same.
 */
package co.vellezo.offerwall.base.ui

/** aoTextStyle of AOTextView, with its CSS-like weight. */
enum class FontWeight(val weight: Int) { Regular(400), Medium(500), SemiBold(600), Bold(700) }

/** aoButtonStyle of AOButtonView. */
enum class AOButtonStyle { PrimaryCustom, PrimaryDefault, Secondary }

/** aoButtonSize of AOButtonView. */
enum class AOButtonSize { Large, Medium, Small }

/** aoTwoLineLabelPosition of AOTwoLineTextView: which line is the small label. */
enum class LabelPosition { LabelTop, LabelBottom }

/** aoTwoLineButtonStyle of AOTwoLineButtonView: which line is the emphasised label. */
enum class TwoLineButtonStyle { LabelTop, LabelBottom }

/** aoTwoLineTextVariant of AOTwoLineTextView: its colour set. */
enum class TextVariant { PrimaryCustom, PrimaryDefault }
