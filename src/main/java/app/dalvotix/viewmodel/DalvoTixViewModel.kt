/*
 * Loads the category list from the virtual repository and publishes it through categoriesFlow,
 * while a failed load is reported through errorMessage instead. requestDalvoTix starts the work in
 * viewModelScope and runs the repository call on the IO dispatcher. The result is then handled
 * back in the scope's own context, where the state flow and the live event are written.
 */
package app.dalvotix.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import repository.CentersRepository
import repository.LoginRepository
import repository.SettingsRepository
import repository.VirtualRepository
import com.zalnerix.common.entities.api.Category
import result.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.SingleLiveEvent

class DalvoTixViewModel(
    private val settingsRepository: SettingsRepository,
    private val loginRepository: LoginRepository,
    private val centersRepository: CentersRepository,
    private val virtualRepository: VirtualRepository
): ViewModel() {

    private var categories: ArrayList<Category>? = null

    private val _categoriesState = MutableStateFlow<ArrayList<Category>>(ArrayList())
    val categoriesFlow = _categoriesState

    private val _filteredCategoriesState = MutableStateFlow<ArrayList<Category>>(ArrayList())
    val filteredCategoriesFlow = _filteredCategoriesState

    val errorMessage = SingleLiveEvent<String>()

    fun requestDalvoTix() {
        viewModelScope.launch {
            when (val resultGetVirtual = withContext(Dispatchers.IO) { virtualRepository.getDalvoTix() }) {
                is ResultWrapper.Success -> {
                    // Missing or empty data falls back to an empty category list
                    categories = try {
                        // Only the first element of the result is read. An empty result throws an
                        // index exception and null categories throw at the assertion, and the
                        // catch below handles both.
                        resultGetVirtual.value[0].categories!!
                    } catch (e: Exception) {
                        ArrayList()
                    }
                    _categoriesState.value = categories!!
                }
                is ResultWrapper.Failure -> {
                    // A failure leaves categoriesFlow holding whatever it last had, so earlier
                    // categories stay visible while the message is shown.
                    errorMessage.value = resultGetVirtual.error.message
                }
            }
        }
    }

}
