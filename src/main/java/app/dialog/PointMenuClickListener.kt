/*
 * Handles the items of the point's image popup menu. fragment and point are untyped and are cast
 * to MapPointDialogFragment and MapPoint in mode 0. Add and replace open the image picker, and
 * delete resets the view model's copiedPoint to a coloured marker and redraws the preview. Change
 * colour builds a colour picker dialog seeded from the hue stored as text in the point's icon.
 * Returning true marks the item as consumed, and unknown item ids return false.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.fragment.app.f
import androidx.appcompat.app.AlertDialog
import com.sms.maps.R
import com.sms.maps.models.MapPoint
import picker.ColorDialogBuilder
import picker.ColorPositiveClickListener
import render.RendererFactory
import slider.BrightnessBar
import slider.OpacityBar

class PointMenuClickListener(val mode:Int, val fragment:Any, val point:Any?): PopupMenu.OnMenuItemClickListener
{
    override fun onMenuItemClick(item: MenuItem): Boolean
    {
        return when(mode)
        {
            0 -> {
                val dialogFragment = fragment as MapPointDialogFragment
                val mapPoint = point as MapPoint
                when (item.itemId) {
                    R.id.add_map_point_image -> {
                        dialogFragment.showImagePicker(R.string.add_map_point_image, mapPoint)
                    }

                    R.id.change_map_point_color -> {
                        // colour picker dialog, starting from the hue stored in the point's icon
                        val context: Context = dialogFragment.requireContext()
                        val colorDialogBuilder = ColorDialogBuilder(context)
                        val title: String = dialogFragment.getString(R.string.select_colot_text)
                        val alertBuilder: AlertDialog.Builder = colorDialogBuilder.alertBuilder
                        alertBuilder.setTitle(title)
                        val icon: String? = mapPoint.icon
                        var hue: Int? = null
                        if (icon != null) {
                            // For a coloured marker the icon string is parsed as the hue; for
                            // example "0", which delete sets, gives hue 0.
                            hue = icon.toInt()
                        }
                        // Saturation and value are fixed, so only the hue carries over from the
                        // point into the first initial colour slot.
                        val initialColor: Int = Color.HSVToColor(floatArrayOf(hue!!.toFloat(), 100.0f, 50.0f))
                        val initialColors = colorDialogBuilder.initialColors
                        initialColors[0] = initialColor
                        val pickerView = colorDialogBuilder.pickerView
                        pickerView.setRenderer(RendererFactory.create(1))
                        // Both flags are off here; turning either on makes its block below add the
                        // matching slider.
                        colorDialogBuilder.lightnessEnabled = false
                        colorDialogBuilder.alphaEnabled = false
                        pickerView.setDensity(10)
                        pickerView.selectedListeners.add(ColorSelectedListener())
                        val positiveCallback = f(13, dialogFragment, mapPoint)
                        alertBuilder.setPositiveButton(R.string.ok_text, ColorPositiveClickListener(colorDialogBuilder, positiveCallback))
                        alertBuilder.setNegativeButton(R.string.cancel_text, DialogCancelListener())
                        // The sliders are created with the builder's context so they use the same
                        // theme as the dialog.
                        val dialogContext: Context = alertBuilder.context

                        // the middle of the filled colour slots is selected
                        var selectedIndex = 0
                        // The loop stops at the first null slot. With only slot 0 filled, index
                        // ends at 1 and selectedIndex is 0; with three filled slots, index reaches
                        // 3 and 1 is selected.
                        var index = 0
                        while (index < initialColors.size && initialColors[index] != null) {
                            index++
                            selectedIndex = index / 2
                        }
                        val colorSelection: Int = selectedIndex
                        pickerView.initialColors = initialColors
                        pickerView.colorSelection = colorSelection
                        val selectedColor: Int? = initialColors[colorSelection]
                        // An empty selected slot falls back to -1, which as an ARGB int is opaque
                        // white.
                        pickerView.setInitialColor(selectedColor ?: -1, true)
                        pickerView.setShowBorder(true)
                        val container: ViewGroup = colorDialogBuilder.container

                        if (colorDialogBuilder.lightnessEnabled) {
                            // A width of -1 is MATCH_PARENT, so the slider spans the container at
                            // the default slider height.
                            val params = LinearLayout.LayoutParams(-1,
                                    ColorDialogBuilder.getDimensionPx(R.dimen.default_slider_height, dialogContext))
                            val lightnessSlider = BrightnessBar(dialogContext)
                            colorDialogBuilder.lightnessSlider = lightnessSlider
                            lightnessSlider.layoutParams = params
                            container.addView(lightnessSlider)
                            pickerView.setLightnessSlider(lightnessSlider)
                            // Uses the same midpoint search as above, so the slider starts on the
                            // selected colour.
                            var lightnessIndex: Int? = 0
                            var position = 0
                            while (position < initialColors.size && initialColors[position] != null) {
                                position++
                                lightnessIndex = position / 2
                            }
                            lightnessSlider.setColor(if (lightnessIndex == null) -1 else initialColors[lightnessIndex]!!)
                            lightnessSlider.setShowBorder(true)
                        }

                        if (colorDialogBuilder.alphaEnabled) {
                            // Uses the same layout and midpoint seeding as the lightness block,
                            // but for the alpha slider.
                            val params = LinearLayout.LayoutParams(-1,
                                    ColorDialogBuilder.getDimensionPx(R.dimen.default_slider_height, dialogContext))
                            val alphaSlider = OpacityBar(dialogContext)
                            colorDialogBuilder.alphaSlider = alphaSlider
                            alphaSlider.layoutParams = params
                            container.addView(alphaSlider)
                            pickerView.setAlphaSlider(alphaSlider)
                            var alphaIndex: Int? = 0
                            var position = 0
                            while (position < initialColors.size && initialColors[position] != null) {
                                position++
                                alphaIndex = position / 2
                            }
                            alphaSlider.setColor(if (alphaIndex != null) initialColors[alphaIndex]!! else -1)
                            alphaSlider.setShowBorder(true)
                        }

                        alertBuilder.create().show()
                    }

                    R.id.delete_map_point_image -> {
                        // The branch tests the listener's point, while the changes go to
                        // copiedPoint. For a stored point with iconType 0, the copy's icon is
                        // written back unchanged. In every other case the copy becomes iconType 0
                        // with icon "0", which is hue 0.
                        if (mapPoint.id != null) {
                            if (mapPoint.iconType == 0) {
                                val copiedPoint = dialogFragment.viewModel.copiedPoint
                                val icon = copiedPoint.icon
                                copiedPoint.iconType = 0
                                copiedPoint.icon = icon
                            } else {
                                val copiedPoint = dialogFragment.viewModel.copiedPoint
                                copiedPoint.iconType = 0
                                copiedPoint.icon = "0"
                            }
                        } else {
                            val copiedPoint = dialogFragment.viewModel.copiedPoint
                            copiedPoint.iconType = 0
                            copiedPoint.icon = "0"
                        }
                        // The change lives in copiedPoint and reaches storage through the save
                        // action in MapPointClickListener.
                        dialogFragment.showImagePreview(mapPoint)
                    }

                    R.id.replace_map_point_image -> {
                        // Uses the same picker as adding; only the title string differs.
                        dialogFragment.showImagePicker(R.string.replace_map_point_image, mapPoint)
                    }

                    else -> return false
                }
                true
            }

            else -> {
                // Only mode 0 is ever built.
                throw NullPointerException()
            }
        }
    }
}
