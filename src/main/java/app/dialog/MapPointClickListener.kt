/*
 * Dispatches clicks from the map point dialog by mode: 0 and 1 copy the coordinates, 2 asks to
 * confirm deletion, 3 opens the image popup menu, and any other value saves. Saving works from the
 * view model's copiedPoint, the editable copy that the text watchers and image actions change. A
 * new point (null id) is inserted through the repository and published with code 1. An existing
 * point has its fields copied back onto viewModel.mapPoint, is saved, and is published with code
 * 2. The dialog closes only after one of these saves.
 */
package app.dialog

import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import app.maps.ui.DispatchTask
import com.sms.maps.R
import com.sms.maps.models.MapPoint
import kotlin.Pair
import app.menu.MenuTinter
import repository.MapPointRepository
import dialogs.DialogUtils

class MapPointClickListener(val fragment: MapPointDialogFragment, val point: MapPoint, val mode: Int): View.OnClickListener
{
    override fun onClick(v: View?)
    {
        when(mode)
        {
            0 -> {
                MapPointDialogFragment.copyCoordinates(fragment, point)
            }

            1 -> {
                MapPointDialogFragment.copyCoordinates(fragment, point)
            }

            2 -> {
                // Nothing changes on this click itself; confirming runs DispatchTask built with
                // the fragment and 4.
                DialogUtils.showConfirmDialog(fragment.context, fragment.getString(R.string.delete_point, point.name),
                        R.drawable.ic_delete, DispatchTask(fragment, 4))
            }

            3 -> {
                fragment.run {
                    // The menu anchors to the clicked view, so v must be non-null in this mode.
                    val popupMenu = PopupMenu(context, v!!)
                    popupMenu.inflate(R.menu.map_point_marker_menu)

                    val addImageItem = popupMenu.menu.findItem(R.id.add_map_point_image)
                    val deleteImageItem = popupMenu.menu.findItem(R.id.delete_map_point_image)
                    val replaceImageItem = popupMenu.menu.findItem(R.id.replace_map_point_image)
                    val changePointColor = popupMenu.menu.findItem(R.id.change_map_point_color)
                    // iconType 1 is what MapPointImageSaver sets after storing a picture, so such
                    // a point offers delete and replace. iconType 0 offers add image and change
                    // colour. Any other type hides all four items, which leaves an empty menu.
                    if (point.iconType == 1) {
                        addImageItem.isVisible = false
                        changePointColor.isVisible = false
                        deleteImageItem.isVisible = true
                        replaceImageItem.isVisible = true
                    } else if (point.iconType == 0) {
                        addImageItem.isVisible = true
                        replaceImageItem.isVisible = false
                        changePointColor.isVisible = true
                        deleteImageItem.isVisible = false
                    } else {
                        addImageItem.isVisible = false
                        changePointColor.isVisible = false
                        deleteImageItem.isVisible = false
                        replaceImageItem.isVisible = false
                    }
                    MenuTinter.tint(popupMenu.menu)
                    popupMenu.setForceShowIcon(true)
                    // Item clicks go to PointMenuClickListener in mode 0, which casts the fragment
                    // and point back to their types.
                    popupMenu.setOnMenuItemClickListener(PointMenuClickListener(0, fragment, point))
                    popupMenu.show()
                }
            }

            else -> {
                with(fragment) {
                    // The check reads this listener's point; an empty name only shows a toast and
                    // leaves the dialog open.
                    if ((point.name).isEmpty()) {
                        Toast.makeText(context, R.string.requare_name_map_point, Toast.LENGTH_SHORT).show()
                    } else {
                        // A null id marks a point that has not been stored yet.
                        when (viewModel.copiedPoint.id) {
                            null -> {
                                MapPointRepository.getInstance().insert(viewModel.copiedPoint)
                                viewModel.resultData.setValue(Pair(1, viewModel.copiedPoint))
                            }

                            else -> {
                                // Fields are copied one by one onto the original object, which
                                // keeps its own id; any field not listed here keeps its old value.
                                viewModel.mapPoint.run {
                                    createdTimestamp = viewModel.copiedPoint.createdTimestamp
                                    mid = viewModel.copiedPoint.mid
                                    name = viewModel.copiedPoint.name
                                    description = viewModel.copiedPoint.description
                                    iconType = viewModel.copiedPoint.iconType
                                    icon = viewModel.copiedPoint.icon
                                    visible = viewModel.copiedPoint.visible
                                    active = viewModel.copiedPoint.active
                                    latitude = viewModel.copiedPoint.latitude
                                    longitude = viewModel.copiedPoint.longitude
                                    MapPointRepository.getInstance()
                                    save()
                                    // Code 2 carries the updated original object, while code 1
                                    // above carries the copy itself.
                                    viewModel.resultData.setValue(Pair(2, viewModel.mapPoint))
                                }
                            }
                        }

                        // Reached after both an insert and an update, but not in the empty-name
                        // case.
                        fragment.dismiss()
                    }
                }
            }
        }
    }
}
