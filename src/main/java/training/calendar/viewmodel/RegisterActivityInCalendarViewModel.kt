package training.calendar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnerix.common.entities.api.training.Observation
import repository.ObservationsRepository

/** Registering an activity in the calendar: the observations of the exercise being registered (null when they could not be loaded). */
class RegisterActivityInCalendarViewModel(val observationsRepository: ObservationsRepository) : ViewModel() {
    val _registerResult = MutableLiveData<List<Observation>?>()
    val registerResult: LiveData<List<Observation>?> = _registerResult
}
