/*
 * Stand-in for the three outside HTTP services the app calls, which cannot be reached here:
 * - the video feeds, http://gdata.youtube.com/feeds/... (Atom XML as ServicioVideo parses it), and
 *   the thumbnail addresses those feeds give;
 * - the charts, http://listas.example/api?id=<chart> (JSON as Fr_lista.CargarListaId parses it);
 * - the mp3 page, http://mp3skull.com/mp3/<term>.html (HTML as GuardarMP3.actualizar parses it).
 *
 * A plain socket server on 127.0.0.1 that the app reaches as its HTTP proxy (http.proxyHost and
 * http.proxyPort, set by iniciar()): the request line then carries the absolute address, and the
 * server routes on host and path. Every answer is computed from the request and the catalogue in
 * stubs/data (catalogo.tsv: the songs, those with a video id and those without; listas.tsv: each
 * chart's category terms and length).
 */
package standin;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ServiciosStandIn {

	/** One song of the catalogue; id is null for a song that has no video. */
	static class Cancion {
		String id, titulo, autor, valoracion, descripcion;
		List<String> categorias;
		long visitas;
		int comentarios, dias, segundos;

		double nota() {
			return valoracion == null ? 0 : Double.parseDouble(valoracion);
		}
	}

	private static final String NS = "xmlns='http://www.w3.org/2005/Atom' xmlns:media='urn:media'"
			+ " xmlns:yt='urn:yt' xmlns:gd='urn:gd'";
	private static ServiciosStandIn activo;

	private final List<Cancion> catalogo = new ArrayList<>();
	private final Map<String, String[]> listas = new LinkedHashMap<>();
	private final ServerSocket servidor;

	/** Starts the stand-in once and points the JVM's HTTP proxy at it; returns its port. */
	public static synchronized int iniciar() throws IOException {
		if (activo == null)
			activo = new ServiciosStandIn();
		int puerto = activo.servidor.getLocalPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(puerto));
		return puerto;
	}

	private ServiciosStandIn() throws IOException {
		for (String[] c : leer("/catalogo.tsv")) {
			Cancion s = new Cancion();
			s.id = c[0].equals("-") ? null : c[0];
			s.titulo = c[1];
			s.autor = c[2];
			s.categorias = Arrays.asList(c[3].split(" "));
			s.visitas = Long.parseLong(c[4]);
			s.valoracion = c[5].isEmpty() ? null : c[5];
			s.comentarios = Integer.parseInt(c[6]);
			s.dias = Integer.parseInt(c[7]);
			s.segundos = Integer.parseInt(c[8]);
			s.descripcion = c[9];
			catalogo.add(s);
		}
		for (String[] l : leer("/listas.tsv"))
			listas.put(l[0], l);
		servidor = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::aceptar, "servicios-stand-in");
		t.setDaemon(true);
		t.start();
	}

	private static List<String[]> leer(String recurso) throws IOException {
		try (InputStream in = ServiciosStandIn.class.getResourceAsStream(recurso)) {
			return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines()
					.filter(l -> !l.isEmpty() && !l.startsWith("#"))
					.map(l -> l.split("\t", -1)).collect(Collectors.toList());
		}
	}

	private void aceptar() {
		while (true) {
			try {
				Socket s = servidor.accept();
				Thread t = new Thread(() -> atender(s));
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** A response: status, content type and body. */
	static class Respuesta {
		final int estado;
		final String tipo;
		final byte[] cuerpo;

		Respuesta(int estado, String tipo, byte[] cuerpo) {
			this.estado = estado;
			this.tipo = tipo;
			this.cuerpo = cuerpo;
		}

		Respuesta(String tipo, CharSequence texto) {
			this(200, tipo, texto.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static final Respuesta NO_ENCONTRADO = new Respuesta(404, "text/plain",
			"not found".getBytes(StandardCharsets.UTF_8));

	private void atender(Socket s) {
		try (Socket socket = s) {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			// Through the proxy setting the request line carries the absolute address:
			// GET http://host/path?query HTTP/1.1. The headers are read and left.
			String destino = in.readLine().split(" ")[1];
			for (String h; (h = in.readLine()) != null && !h.isEmpty();)
				;
			if (!destino.startsWith("http://"))
				throw new IOException("not a proxy request: " + destino);
			destino = destino.substring(7);
			int barra = destino.indexOf('/');
			String host = (barra < 0 ? destino : destino.substring(0, barra)).replaceFirst(":\\d+$", "");
			destino = barra < 0 ? "/" : destino.substring(barra);
			int interrogacion = destino.indexOf('?');
			String ruta = interrogacion < 0 ? destino : destino.substring(0, interrogacion);
			Map<String, String> params = new HashMap<>();
			if (interrogacion >= 0)
				for (String p : destino.substring(interrogacion + 1).split("&")) {
					int igual = p.indexOf('=');
					if (igual > 0)
						params.put(p.substring(0, igual), decodificar(p.substring(igual + 1)));
				}
			Respuesta r = responder(host, ruta, params);
			OutputStream out = socket.getOutputStream();
			// Any status other than 200 goes out with the reason Not Found, and every reply closes
			// the connection; request headers such as keep-alive or ranges have no effect.
			out.write(("HTTP/1.1 " + r.estado + (r.estado == 200 ? " OK" : " Not Found")
					+ "\r\nContent-Type: " + r.tipo + "\r\nContent-Length: " + r.cuerpo.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(r.cuerpo);
			out.flush();
		} catch (Exception e) {
			// The client went away, or sent a request this stand-in cannot read.
		}
	}

	private static String decodificar(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	Respuesta responder(String host, String ruta, Map<String, String> q) throws IOException {
		switch (host) {
		case "gdata.youtube.com":
			return feeds(ruta, q);
		case "listas.example":
			return ruta.equals("/api") ? lista(q.get("id")) : NO_ENCONTRADO;
		case "mp3skull.com":
			return ruta.startsWith("/mp3/") && ruta.endsWith(".html")
					? mp3(decodificar(ruta.substring(5, ruta.length() - 5))) : NO_ENCONTRADO;
		default:
			return NO_ENCONTRADO;
		}
	}

	private List<Cancion> videos(Predicate<Cancion> filtro, Comparator<Cancion> orden) {
		return catalogo.stream().filter(c -> c.id != null).filter(filtro).sorted(orden)
				.collect(Collectors.toList());
	}

	private Cancion porId(String id) {
		return catalogo.stream().filter(c -> id.equals(c.id)).findFirst().orElse(null);
	}

	private static final Comparator<Cancion> VISTAS = Comparator.comparingLong(c -> -c.visitas),
			RECIENTES = Comparator.comparingInt(c -> c.dias), NOTA = Comparator.comparingDouble(c -> -c.nota());
	/** The standard feeds, each ordered by what its name says. */
	private static final Map<String, Comparator<Cancion>> FEEDS = Map.of(
			"most_popular_Music", Comparator.comparingDouble(c -> -c.visitas / (c.dias + 1.0)),
			"most_recent_Music", RECIENTES,
			"most_comment_Music", Comparator.comparingInt(c -> -c.comentarios),
			"most_viewed_Music", VISTAS,
			"top_rated", NOTA);
	/** The search's orderby (relevance keeps the catalogue's order) and time (days back). */
	private static final Map<String, Comparator<Cancion>> ORDENES = Map.of(
			"published", RECIENTES, "viewCount", VISTAS, "rating", NOTA);
	private static final Map<String, Integer> PERIODOS = Map.of("today", 1, "this_week", 7, "this_month", 30);

	private Respuesta feeds(String ruta, Map<String, String> q) throws IOException {
		String[] p = ruta.split("/");
		if (p.length == 3 && p[1].equals("miniaturas"))
			return miniatura(p[2]);
		if (p.length < 4 || !p[1].equals("feeds"))
			return NO_ENCONTRADO;
		if (p[3].equals("standardfeeds") && p.length == 5) {
			Comparator<Cancion> orden = FEEDS.get(p[4]);
			return orden == null ? NO_ENCONTRADO : feed(videos(c -> true, orden), q);
		}
		if (!p[3].equals("videos"))
			return NO_ENCONTRADO;
		if (p.length == 4)
			return feed(buscar(q), q);
		if (p.length == 6 && p[5].equals("related")) {
			Cancion base = porId(p[4]);
			List<String> suyas = base == null ? List.of() : base.categorias;
			Comparator<Cancion> cercania = Comparator.comparingLong(
					c -> -c.categorias.stream().filter(suyas::contains).count());
			// Related videos are ranked by how many categories they share with the given one, then
			// by views; an unknown id shares none, so the list falls back to plain view order. The
			// real service ranks related videos its own way.
			return feed(videos(c -> !c.id.equals(p[4]), cercania.thenComparing(VISTAS)), q);
		}
		Cancion v = p.length == 5 ? porId(p[4]) : null;
		return v == null ? NO_ENCONTRADO
				: new Respuesta("application/atom+xml", entrada(v, " " + NS));
	}

	/** videos?category=Music,<term|term>&orderby=..&time=..&q=..: the keyword and category search. */
	private List<Cancion> buscar(Map<String, String> q) {
		String cat = q.getOrDefault("category", "Music,");
		List<String> terminos = Arrays.stream(cat.substring(cat.indexOf(',') + 1).split("\\|"))
				.filter(t -> !t.isEmpty()).map(t -> t.toLowerCase(Locale.ROOT))
				.collect(Collectors.toList());
		String[] palabras = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
		int limite = PERIODOS.getOrDefault(q.getOrDefault("time", "all_time"), Integer.MAX_VALUE);
		Comparator<Cancion> orden = ORDENES.getOrDefault(q.getOrDefault("orderby", "relevance"), (a, b) -> 0);
		return videos(c -> c.dias < limite
				&& (terminos.isEmpty() || c.categorias.stream().anyMatch(terminos::contains))
				&& Arrays.stream(palabras).allMatch(w -> (c.titulo + " " + c.autor + " "
						+ c.descripcion).toLowerCase(Locale.ROOT).contains(w)), orden);
	}

	private static int entero(String s, int porDefecto) {
		return s == null ? porDefecto : Integer.parseInt(s);
	}

	private Respuesta feed(List<Cancion> lista, Map<String, String> q) {
		int inicio = entero(q.get("start-index"), 1), max = entero(q.get("max-results"), 25);
		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><feed " + NS
				+ "><title>Videos</title>");
		for (int i = inicio - 1; i < Math.min(lista.size(), inicio - 1 + max); i++)
			xml.append(entrada(lista.get(i), ""));
		return new Respuesta("application/atom+xml", xml.append("</feed>"));
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
	}

	private static String miniaturaUrl(Cancion v) {
		return "http://gdata.youtube.com/miniaturas/" + v.id + ".png";
	}

	private static String subida(Cancion v) {
		return LocalDate.now().minusDays(v.dias).toString();
	}

	private String entrada(Cancion v, String ns) {
		// Entries carry only the elements the app reads, with the upload time fixed at 08:00 UTC.
		// Real feed entries also hold elements such as id, link and category.
		return "<entry" + ns + "><title>" + xml(v.titulo) + "</title><author><name>" + xml(v.autor)
				+ "</name></author><media:group><media:content url='http://gdata.youtube.com/videos/"
				+ v.id + ".3gp'/><media:description>" + xml(v.descripcion)
				+ "</media:description><media:thumbnail url='" + miniaturaUrl(v)
				+ "' width='120' height='90' time='00:00:01'/><yt:duration seconds='" + v.segundos
				+ "'/><yt:uploaded>" + subida(v) + "T08:00:00.000Z</yt:uploaded><yt:videoid>" + v.id
				+ "</yt:videoid></media:group>"
				+ (v.valoracion == null ? "" : "<gd:rating average='" + v.valoracion + "' max='5' min='1'/>")
				+ "<yt:statistics viewCount='" + v.visitas + "'/></entry>";
	}

	/** A small image of one colour, taken from the video id. */
	private Respuesta miniatura(String archivo) throws IOException {
		Cancion v = archivo.endsWith(".png") ? porId(archivo.substring(0, archivo.length() - 4)) : null;
		if (v == null)
			return NO_ENCONTRADO;
		BufferedImage imagen = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = imagen.getGraphics();
		g.setColor(new Color(Color.HSBtoRGB((v.id.hashCode() & 0xff) / 255f, 0.6f, 0.7f)));
		g.fillRect(0, 0, 120, 90);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(imagen, "png", png);
		return new Respuesta(200, "image/png", png.toByteArray());
	}

	/** A chart: the catalogue's songs of its categories, most viewed first. */
	private Respuesta lista(String id) {
		String[] def = id == null ? null : listas.get(id);
		if (def == null)
			return NO_ENCONTRADO;
		List<String> terminos = Arrays.asList(def[1].split("\\|"));
		List<Cancion> canciones = catalogo.stream()
				.filter(c -> def[1].isEmpty() || c.categorias.stream().anyMatch(terminos::contains))
				.sorted(VISTAS).limit(Integer.parseInt(def[2])).collect(Collectors.toList());
		List<Map<String, Object>> lista = new ArrayList<>();
		for (Cancion c : canciones) {
			Map<String, Object> e = new LinkedHashMap<>();
			e.put("titulo", c.titulo);
			e.put("autor", c.autor);
			e.put("video_id", c.id == null ? "-1" : c.id);
			if (c.id != null) {
				e.put("visitas", String.valueOf(c.visitas));
				e.put("valoracion", c.valoracion == null ? "-" : c.valoracion);
				e.put("fecha_subida", subida(c));
				e.put("duracion", String.valueOf(c.segundos));
				e.put("descripcion", Map.of("value", c.descripcion));
				e.put("indLista", lista.size() + 1);
				e.put("miniaturas", List.of(Map.of("ruta", miniaturaUrl(c), "width", "120",
						"height", "90", "time", "00:00:01")));
			}
			lista.add(e);
		}
		String fecha = LocalDate.now().format(
				DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", new Locale("es")));
		return new Respuesta("application/json",
				new Gson().toJson(Map.of("lista", lista, "fecha_actual", fecha)));
	}

	/** The mp3 page of a term: a title and a download link for each song whose name holds it. */
	private Respuesta mp3(String termino) {
		String t = termino.toLowerCase(Locale.ROOT);
		StringBuilder html = new StringBuilder("<html><body><div id='content'>");
		for (Cancion c : videos(c -> (c.titulo + " " + c.autor).toLowerCase(Locale.ROOT).contains(t),
				(a, b) -> 0))
			html.append("<div class='cancion'><div class='left'>").append(xml(c.titulo + " - " + c.autor))
					.append("</div><a href='http://mp3skull.com/descargas/").append(c.id)
					.append(".mp3'>Download</a></div>\n");
		return new Respuesta("text/html", html.append("</div></body></html>"));
	}
}
