package stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in weather service (not rebuilt: a small table of current weather by city, "weather":
 * location, temperature, text, picUrl). Answers {"now": {...}} for the requested location.
 */
class WeatherApi {

    WeatherApi(final StubServer server) {
        server.on("POST", "/tongplatform/support/weather/v1/weather/now", req -> {
            JsonObject weather = req.str("location") == null ? null : server.row("weather", "location", req.str("location"));
            if (weather == null) {
                throw new StubServer.Fail("暂无该城市天气");
            }
            JsonObject answer = new JsonObject();
            answer.add("now", weather);
            return answer;
        });
    }
}
