package rallerex.lockmyphone.util

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InternetChecker {
    fun checkInternet(listener: (Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            // Online if a TCP connection to a public DNS server succeeds; the result is delivered on the main thread
            try {
                // Gives up after 1500 ms, and use closes the socket either way. Only IOException
                // reports false; other exceptions are not caught.
                Socket().use { it.connect(InetSocketAddress(host, port), 1500) }
                withContext(Dispatchers.Main) { listener(true) }
            } catch (e: IOException) {
                withContext(Dispatchers.Main) { listener(false) }
            }
        }
    }

    companion object {
        // The server probed; a run points these at a reachable host (default: a public DNS server).
        var host = "8.8.8.8"
        var port = 53
    }
}
