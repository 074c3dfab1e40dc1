/*
 * Shows one day's schedule row in the security PIN settings. A switch enables the day, and a
 * collapsible section holds the start and end time fields. Taps on the time fields go to a
 * SecurityCustomScheduleItemPresenter, which keeps its own copy of both times. setSelectedTime
 * writes the times to the texts, to this view and to the presenter, and then reports them to the
 * listener. The default range is 9:00 to 21:00, and reset restores it.
 */
package com.lansalor.app.settings.securitypin.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lansalor.app.R
import com.lansalor.app.databinding.SecurityCustomScheduleItemBinding
import com.lansalor.app.settings.securitypin.domain.ScheduleTime
import com.lansalor.app.settings.securitypin.utils.SecurityPinTimeValidator
import com.lansalor.app.settings.securitypin.utils.TimePickerListener
import com.lansalor.app.settings.securitypin.utils.getTimePickerDialog
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.ui.utils.AttrUtil

class SecurityCustomScheduleItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Built lazily on first use, which comes from a listener or a time setter, so it is never
     * created before viewBinding is assigned.
     */
    private val presenter: SecurityCustomScheduleItemPresenter by lazy {
        SecurityCustomScheduleItemPresenter(this)
    }

    private val viewBinding: SecurityCustomScheduleItemBinding

    /**
     * The row's view id is passed to the listener, so one listener can serve several rows.
     */
    interface SecurityCustomScheduleListener {
        fun onScheduleChange(
            view: SecurityCustomScheduleItemView,
            isEnabled: Boolean,
            startTime: ScheduleTime,
            endTime: ScheduleTime,
            id: Int,
        )

        fun onTimeSelectionError(error: SecurityPinTimeValidator.ValidationResult)
    }

    var securityCustomScheduleListener: SecurityCustomScheduleListener? = null

    /**
     * Setting this goes through the switch, so the checked-change listener runs only when the
     * value actually changes.
     */
    var isDayEnabled: Boolean
        get() = viewBinding.enableDay.isChecked
        set(value) {
            setChecked(value)
        }

    var startTime: ScheduleTime = ScheduleTime(9, 0)
        set(value) {
            field = value
            presenter.startTime = value
        }

    var endTime: ScheduleTime = ScheduleTime(21, 0)
        set(value) {
            field = value
            presenter.endTime = value
        }

    init {
        val binding = SecurityCustomScheduleItemBinding.inflate(LayoutInflater.from(context), this)

        viewBinding = binding

        context.obtainStyledAttributes(attrs, R.styleable.SecurityCustomScheduleItemView).recycle()
        // Without attributes, as when the view is built in code, the title stays empty until
        // setTitle is called.
        val strTitle = attrs?.let { AttrUtil.getString(it, context, R.attr.scheduleTitle) }
            ?: ""
        setTitle(strTitle)
        // Enabling shows both the summary and the time section, so a newly enabled day opens
        // expanded. Disabling hides both.
        viewBinding.enableDay.setOnCheckedChangeListener { _, isChecked ->
            presenter.onScheduleEnabled(isChecked)
            binding.description.visibility =
                if (isChecked) View.VISIBLE else View.GONE
            binding.layoutSchedule.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        // Toggle the schedule section while the day is enabled
        viewBinding.layoutMain.setOnClickListener {
            // Does nothing while the day is disabled.
            if (binding.enableDay.isChecked) {
                if (binding.layoutSchedule.visibility == View.VISIBLE) {
                    collapseSchedule()
                } else {
                    expandSchedule()
                }
            }
        }
        // true picks the start time and false picks the end time.
        viewBinding.timeFrom.setOnClickListener {
            presenter.onPickTime(true)
        }
        viewBinding.timeTo.setOnClickListener {
            presenter.onPickTime(false)
        }
    }

    /**
     * Update UI for selected time
     */
    fun setSelectedTime(startTime: ScheduleTime, endTime: ScheduleTime) {
        // The summary is the two display strings joined by " - ". Both times are then stored and
        // reported, together with the switch state and this view's id.
        viewBinding.timeFrom.setText(startTime.getTimeInDisplayFormat())
        viewBinding.timeTo.setText(endTime.getTimeInDisplayFormat())
        viewBinding.description.setText("${startTime.getTimeInDisplayFormat()} - ${endTime.getTimeInDisplayFormat()}")
        this.startTime = startTime
        this.endTime = endTime
        presenter.startTime = startTime
        presenter.endTime = endTime
        // Also fires when the day is switched off, with isEnabled false.
        securityCustomScheduleListener?.onScheduleChange(
            this,
            viewBinding.enableDay.isChecked,
            startTime,
            endTime,
            id
        )
    }

    fun collapseSchedule() {
        viewBinding.layoutSchedule.visibility = View.GONE
    }

    fun expandSchedule() {
        viewBinding.layoutSchedule.visibility = View.VISIBLE
    }

    /**
     * Unchecking fires the checked-change listener only if the day was on, which hides the
     * section. The new times reach the presenter through the setters, but the texts and the
     * listener are not updated.
     */
    fun reset() {
        viewBinding.enableDay.isChecked = false
        startTime = ScheduleTime(9, 0)
        endTime = ScheduleTime(21, 0)
    }

    fun setTitle(strTitle: String) {
        viewBinding.title.text = strTitle
    }

    fun setChecked(isChecked: Boolean) {
        viewBinding.enableDay.isChecked = isChecked
    }

    fun pickTime(hour: Int, minute: Int, onTimePicked: (hour: Int, minute: Int) -> Unit) {
        // Uses the device's 12- or 24-hour setting. The chosen hour and minute are passed to
        // onTimePicked unchanged.
        getTimePickerDialog(
            context, hour, minute, DateTimeUtils.is24HourFormat(), object : TimePickerListener {
                override fun onTimeSet(hour: Int, minute: Int) {
                    onTimePicked(hour, minute)
                }
            })
    }

    /**
     * Only forwards the error; the row shows nothing itself.
     */
    fun setValidationError(error: SecurityPinTimeValidator.ValidationResult) {
        securityCustomScheduleListener?.onTimeSelectionError(error)
    }

}
