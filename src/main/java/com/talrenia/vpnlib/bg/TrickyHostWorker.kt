/*
 * Discovers API hostnames, a websocket hostname, a TXT server-list hostname and VPN server
 * addresses by asking several DNS-over-HTTPS resolvers at once. Each fetch registers one worker
 * per entry in nameservers with a MultiWorker; each worker calls fetchDataFromDOH and throws when
 * the answer lacks the wanted record type, and the fetch then reads waitOne's result.
 * doInBackground starts three fetches that store their results through SpSetting. Both TXT
 * server-list fetches return an empty list until fetchTxtDnsServerListHostname has stored a
 * non-empty hostname.
 */
package com.talrenia.vpnlib.bg

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import common.util.log.Logger
import com.talrenia.vpnlib.base.SpSetting
import com.talrenia.vpnlib.remote.base.DohApiInterface
import com.talrenia.vpnlib.remote.base.queryWithType
import com.talrenia.vpnlib.remote.bean.DOHResponse
import com.talrenia.vpnlib.utils.IPUtil
import com.talrenia.vpnlib.utils.MultiWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Stateless apart from the resolver table and the LiveData; every fetch builds its own
 * MultiWorker, so concurrent calls share nothing but SpSetting.
 */
object TrickyHostWorker {
    const val TAG = "TrickyHostWorker"

    /**
     * Each entry pairs a DoH base URL with its JSON endpoint path and the ct value passed to
     * queryWithType. The last two leave ct empty.
     */
    val nameservers = arrayOf(
        NameServerInfo("https://cloudflare-dns.com/", "dns-query", "application/dns-json"),
        NameServerInfo("https://dns.google/", "resolve", "application/x-javascript"),
        NameServerInfo("https://dns.alidns.com/", "resolve", ""),
        NameServerInfo("https://dns.quad9.net:5053/", "dns-query", "")
    )

    const val domainOfApiServer = "ls.apihost.example"

    /**
     * Queried for a CNAME whose target, minus its trailing dot, becomes the stored websocket
     * hostname.
     */
    const val domainOfCnameToCloudflareWebsocketMode = "c.serverlist.example"

    /**
     * Queried for a CNAME whose target becomes the stored TXT server-list hostname used by the TXT
     * server-list fetches.
     */
    const val domainOfCnameToTxtServerList = "txt.serverlist.example"

    /**
     * Its TXT record holds a base64 string that decodes to comma-separated API hostnames.
     */
    const val domainOfTxtBase64ApiServerList = "fb.apihost.example"

    /**
     * Its A records are the default VPN server addresses returned by fetchServerListFromDns.
     */
    const val domainOfTypeAListDefaultVpnServerList = "serverlist.example"

    val apiHostnameChangedLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    /**
     * Returns at once; the three lookups run as separate GlobalScope coroutines on the IO
     * dispatcher, and each swallows every Throwable so a failure in one leaves the others running.
     */
    fun doInBackground() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                fetchApiHosts()
            } catch (e: Throwable) {
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                fetchCloudflareWebsocketHostname()
            } catch (e: Throwable) {
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                fetchTxtDnsServerListHostname()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Wrapped in coroutineScope, so it does not return until child coroutines started in that
     * scope have finished.
     */
    suspend fun fetchApiHosts() {
        coroutineScope {
            val mw = MultiWorker<Any>()
            nameservers.forEach {
                mw.addSequenceWorker("worker-fetchApiHosts-" + it.baseUrl) {
                    val oneQuery = fetchDataFromDOH(it.baseUrl, it.endpoint,
                        domainOfTxtBase64ApiServerList, "TXT", it.ct)
                    // A missing answer list is turned into an exception so that this resolver's
                    // worker counts as failed instead of yielding an empty string.
                    if (oneQuery.answer == null) throw RuntimeException("Answer Failed ${it.baseUrl}")
                    var found = false
                    var txtData = ""
                    oneQuery.answer.forEach {
                        // 16 is the DNS TXT record type; when several TXT records come back, the
                        // last one overwrites txtData.
                        if (it.type == 16) {
                            Logger.debug("APIHOST $domainOfTypeAListDefaultVpnServerList list=${it.data}")
                            txtData = it.data
                            found = true
                        }
                    }
                    if (!found) throw RuntimeException("Answer Failed ${it.baseUrl}")
                    txtData
                }
            }
            // The same arguments are passed to waitOne in every fetch here; the result is cast to
            // String? because these workers return the raw TXT string.
            var result = mw.waitOne(2, 5000, 10000) as String?
            if (result == null) Logger.debug("APIHOST all null")
            if (result != null) {
                // TXT data arrives wrapped in double quotes, which must be stripped before
                // decoding; for example "\"YS5leCxiLmV4\"" becomes YS5leCxiLmV4, which decodes to
                // a.ex,b.ex.
                result = Base64.decode(result.replace("\"", ""), Base64.DEFAULT).toString(StandardCharsets.UTF_8)
                Logger.debug("APIHOST $result")
                // The set drops repeated hostnames, so a.ex,a.ex,b.ex stores two entries.
                val simpleSet: MutableSet<String> = HashSet()
                for (v in result.split(",")) {
                    simpleSet.add(v)
                }
                SpSetting.setApiHostnames(simpleSet)
            }
        }
    }

    /**
     * Does not wrap its work in coroutineScope, unlike fetchApiHosts.
     */
    suspend fun fetchCloudflareWebsocketHostname() {
        val mw = MultiWorker<Any>()
        nameservers.forEach {
            mw.addSequenceWorker("worker-fetchCloudflareWebsocketHostname-" + it.baseUrl) {
                val oneQuery = fetchDataFromDOH(it.baseUrl, it.endpoint,
                    domainOfCnameToCloudflareWebsocketMode, "CNAME", it.ct)
                val result = oneQuery.answer.let {
                    var decided: String? = null
                    it.forEach {
                        val data = it.data
                        // 5 is the DNS CNAME record type; only non-empty data is accepted, and
                        // with several CNAME records the last one wins.
                        if (it.type == 5 && data != null && data.isNotEmpty()) {
                            Logger.debug("$TAG fetchCloudflareWebsocketHostname answer $it")
                            decided = data.substring(0, data.length - 1) // strip the trailing dot
                        }
                    }
                    decided
                }
                // Throwing on null makes a resolver that returned no usable CNAME count as failed.
                result ?: throw RuntimeException("fetchCloudflareWebsocketHostname null ${it.baseUrl}")
                result
            }
        }
        val result = mw.waitOne(2, 5000, 10000) as String?
        if (result != null && !SpSetting.getCloudflareWebsocketHostname().equals(result, ignoreCase = true)) {
            SpSetting.setCloudflareWebsocketHostname(result)
        }
    }

    /**
     * Works in two phases: first it reads a shard count from n-<country>.<host>, then it reads one
     * randomly chosen shard and converts its semicolon-separated numbers into addresses.
     */
    suspend fun fetchCountryServerListByTxtHostname(countryCode: String): List<String> {
        val result: MutableList<String> = ArrayList()
        val mw = MultiWorker<Any>()
        // Defaults to 1 so that a failed count lookup still queries shard 0.
        var count = 1
        val realTxtHost = SpSetting.getTxtDnsServerListHostname()
        // Without a stored TXT hostname no query can be built, so an empty list is returned.
        if (realTxtHost.isEmpty()) {
            Logger.warn("txt host empty!!")
            return result
        }
        // For countryCode us and host h.ex this asks n-us.h.ex.
        val realTxtHostCount = "n-${countryCode}.$realTxtHost"
        // Any failure in the count phase, including a count that does not parse as an integer, is
        // swallowed and count stays 1.
        try {
            nameservers.forEach {
                mw.addSequenceWorker("worker-fetchCountryServerListByTxtHostnameCount-" + it.baseUrl) {
                    val oneQuery = fetchDataFromDOH(it.baseUrl, it.endpoint,
                        realTxtHostCount, "TXT", it.ct)
                    val result = oneQuery.answer.let {
                        var decided: String = ""
                        it.forEach {
                            val data = it.data
                            if (it.type == 16 && data != null && data.isNotEmpty()) {
                                Logger.debug("$TAG bingo doh answer $it")
                                decided = it.data
                            }
                        }
                        decided
                    }
                    if (result.isEmpty()) throw RuntimeException("fetchCountryServerListByTxtHostnameCount ${realTxtHostCount} empty ${it.baseUrl}")
                    result
                }
            }
            // The count arrives quoted; "\"35\"" becomes 35, and a null result also falls back to
            // 1.
            val result = mw.waitOne(2, 5000, 10000) as String?
            count = result?.replace("\"", "")?.toInt() ?: 1
        } catch (t: Throwable) {
        }
        // The shard index is drawn from 0 until count/10 when count exceeds 10, otherwise 0; with
        // count 35, nextInt(0, 3) picks 0, 1 or 2, giving e.g. us2.h.ex, while a count of 10 or
        // less always gives us0.h.ex.
        val realTxtHostFull = "${countryCode}${if (count > 10) Random.nextInt(0, count/10) else 0}.$realTxtHost"
        val mwF = MultiWorker<Any>()
        nameservers.forEach {
            mwF.addSequenceWorker("worker-fetchCountryServerListByTxtHostname-" + it.baseUrl) {
                val oneQuery = fetchDataFromDOH(it.baseUrl, it.endpoint,
                    realTxtHostFull, "TXT", it.ct)
                val result = oneQuery.answer.let {
                    var decided: String = ""
                    it.forEach {
                        val data = it.data
                        if (it.type == 16 && data != null && data.isNotEmpty()) {
                            Logger.debug("$TAG bingo doh answer $it")
                            decided = it.data
                        }
                    }
                    decided
                }
                if (result.isEmpty()) throw RuntimeException("fetchCountryServerListByTxtHostname ${realTxtHostFull} empty ${it.baseUrl}")
                result
            }
        }
        // A null result means no worker produced a non-empty TXT record; the still-empty list is
        // returned.
        val resultFull = mwF.waitOne(2, 5000, 10000) as String?
        if (resultFull == null) {
            Logger.warn("txt host txt $realTxtHostFull emptry !!")
            return result
        }
        Logger.debug("fetchCountryServerListByTxtHostname $realTxtHostFull= $resultFull")
        // Quotes are stripped and entries split on semicolons; each entry is read as a Long and
        // converted with IPUtil.long2inet.
        for (lit in resultFull.replace("\"", "").split(";")) {
            try {
                // An entry whose parsing or conversion throws is skipped, so one bad value does
                // not discard the rest.
                val ip = IPUtil.long2inet(lit.toLong()).hostAddress
                Logger.debug("fetchCountryServerListByTxtHostname $ip")
                result.add(ip)
            } catch (t: Throwable) {
            }
        }
        return result
    }

    /**
     * Builds a fresh OkHttpClient and Retrofit instance on every call, so no connection pool is
     * shared between resolvers or lookups.
     */
    suspend fun fetchDataFromDOH(baseUrl: String, endpoint: String, domain: String,
        type: String, ct: String): DOHResponse {
        val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
        val httpClient: OkHttpClient.Builder = OkHttpClient().newBuilder()
        httpClient.addInterceptor(logging)
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        httpClient.connectTimeout(5, TimeUnit.SECONDS)
        val client = httpClient.build()
        val builder: Retrofit.Builder = Retrofit.Builder().client(client).baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
        val retrofit: Retrofit = builder.build()
        val clientDoh: DohApiInterface = retrofit.create(DohApiInterface::class.java)
        // Passes endpoint, domain, record type and ct unchanged to queryWithType, whose response
        // Gson maps onto DOHResponse.
        return clientDoh.queryWithType(endpoint, domain, type, ct)
    }


    /**
     * Same TXT-to-address decoding as the country shard lookup, but from one of forty shards of
     * the whole list and with no count query.
     */
    suspend fun fetchServerListByTxtHostname(): List<String> {
            val result: MutableList<String> = ArrayList()
            val mw = MultiWorker<Any>()
            var realTxtHost = SpSetting.getTxtDnsServerListHostname()
            if (realTxtHost.isEmpty()) {
                Logger.warn("txt host empty!!")
                return result
            }
            // nextInt(0, 40) picks 0 to 39, so a host h.ex becomes a name such as all17.h.ex.
            realTxtHost = "all${Random.nextInt(0, 40)}.$realTxtHost"
            nameservers.forEach {
                mw.addSequenceWorker("worker-fetchServerListByTxtHostname-" + it.baseUrl) {
                    val oneQuery = fetchDataFromDOH(it.baseUrl, it.endpoint,
                        realTxtHost, "TXT", it.ct)
                    val result2 = oneQuery.answer.let {
                        var decided: String = ""
                        it.forEach {
                            val data = it.data
                            if (it.type == 16 && data != null && data.isNotEmpty()) {
                                Logger.debug("$TAG bingo doh answer $it")
                                decided = it.data
                            }
                        }
                        decided
                    }
                    if (result2.isEmpty()) throw RuntimeException("fetchServerListByTxtHostname ${realTxtHost} empty ${it.baseUrl}")
                    result2
                }
            }
            // A null result means every resolver failed or returned no non-empty TXT record.
            val resultFromNetwork = mw.waitOne(2, 5000, 10000) as String?
            if (resultFromNetwork == null) {
                Logger.warn("txt host txt ${realTxtHost} emptry !!")
                return result
            }
            Logger.debug("fetchServerListByTxtHostname $realTxtHost= $resultFromNetwork")
            // Entries are split and converted just as in the country lookup; entries that throw
            // are skipped.
            for (lit in resultFromNetwork.replace("\"", "").split(";")) {
                try {
                    val ip = IPUtil.long2inet(lit.toLong()).getHostAddress()
                    Logger.debug("fetchServerListByTxtHostname $ip")
                    result.add(ip)
                } catch (t: Throwable) {
                }
            }
            return result
    }

    // fetchServerListFromDns
    suspend fun fetchServerListFromDns(): List<String> {
            val mw = MultiWorker<Any>()
            nameservers.forEach {
                mw.addSequenceWorker("worker-fetchServerListFromDns-" + it.baseUrl) {
                    val result: MutableList<String> = ArrayList()
                    val oneQuery = fetchDataFromDOH(it.baseUrl, it.endpoint,
                        domainOfTypeAListDefaultVpnServerList, "A", it.ct)
                    oneQuery.answer.forEach {
                        val data = it.data
                        // 1 is the DNS A record type; the data of each such record is an IPv4
                        // address string.
                        if (it.type == 1 && data != null && data.isNotEmpty()) {
                            Logger.debug("$TAG bingo doh answer $it")
                            result.add(it.data)
                        }
                    }
                    // An empty list is turned into an exception so the worker counts as failed.
                    if (result.isEmpty()) throw RuntimeException("fetchServerListFromDns empty ${it.baseUrl}")
                    result
                }
            }
            // The result is cast to ArrayList<String>, matching the list type each worker builds.
            return mw.waitOne(2, 5000, 10000) as ArrayList<String>
    }

    /**
     * Result is read by both TXT server-list fetches through
     * SpSetting.getTxtDnsServerListHostname.
     */
    suspend fun fetchTxtDnsServerListHostname() {
        val mw = MultiWorker<Any>()
        nameservers.forEach {
            mw.addSequenceWorker("worker-fetchTxtDnsServerListHostname-" + it.baseUrl) {
                val oneQuery = fetchDataFromDOH(it.baseUrl, it.endpoint,
                    domainOfCnameToTxtServerList, "CNAME", it.ct)
                val result = oneQuery.answer.let {
                    var decided: String? = null
                    it.forEach {
                        val data = it.data
                        if (it.type == 5 && data != null && data.isNotEmpty()) {
                            Logger.debug("$TAG fetchTxtDnsServerListHostname answer $it")
                            decided = data.substring(0, data.length - 1) // strip the trailing dot
                        }
                    }
                    decided
                }
                result ?: throw RuntimeException("fetchTxtDnsServerListHostname null ${it.baseUrl}")
                result
            }
        }
        val result = mw.waitOne(2, 5000, 10000) as String?
        if (result != null && !SpSetting.getTxtDnsServerListHostname().equals(result, ignoreCase = true)) {
            SpSetting.setTxtDnsServerListHostname(result)
        }
    }

}
